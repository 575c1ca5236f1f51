/*
 * Imitates a drag and drop. It long-clicks the source, then sends one DragEvent three times: as
 * drag started to the whole window, as drop to the target view only, and as drag ended to the
 * window again.
 */
package com.alvolor.threeway.eng.activity;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

/** A user's drag and drop, delivered as Android's window manager delivers it. */
class Gestures {
	static void drag(Activity activity, int from, int to) {
		View source = activity.findViewById(from);
		View root = activity.getWindow().getDecorView();
		source.performLongClick();
		// DragEvent has no public constructor, so reflection builds it and sets its fields; the
		// same object is then reused with only its action changed.
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		// The source view goes in as local state, so the drop handler receives the view that was
		// dragged.
		ReflectionHelpers.setField(event, "mLocalState", source);
		ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DRAG_STARTED);
		root.dispatchDragEvent(event);
		ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DROP);
		activity.findViewById(to).dispatchDragEvent(event);
		ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DRAG_ENDED);
		root.dispatchDragEvent(event);
	}
}
