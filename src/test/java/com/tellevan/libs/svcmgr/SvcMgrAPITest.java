package com.tellevan.libs.svcmgr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import com.tellevan.libs.svcmgr.data.RegistMemberAPIData;
import com.tellevan.libs.svcmgr.data.ServiceAdData;
import com.tellevan.libs.svcmgr.data.ServiceData;
import com.tellevan.libs.svcmgr.data.UpdateMemberAPIData;
import com.tellevan.libs.svcmgr.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SvcMgrAPITest implements OnSvcMgrAPI {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The number of callbacks received so far, which awaitAnswer compares against.
	 */
	private int answers;
	private boolean failure;
	private String errMsg;
	private Object result;

	@Before
	public void setUp() throws Exception {
		Host.init();
	}

	@Override
	public void onResultForRegistMember(boolean isFailure, String errMsg, RegistMemberAPIData result) {
		answer(isFailure, errMsg, result);
	}

	@Override
	public void onResultForUpdateMember(boolean isFailure, String errMsg, UpdateMemberAPIData result) {
		answer(isFailure, errMsg, result);
	}

	@Override
	public void onResultForService(boolean isFailure, String errMsg, ServiceData result) {
		answer(isFailure, errMsg, result);
	}

	/**
	 * All three callbacks come here, so whichever answer arrived last decides the fields that the
	 * test reads.
	 */
	private void answer(boolean isFailure, String errMsg, Object result) {
		answers++;
		this.failure = isFailure;
		this.errMsg = errMsg;
		this.result = result;
	}

	private void awaitAnswer() {
		// The target is fixed before looping, so one call waits for exactly one new answer; an
		// answer already counted before the call would make it wait for a further one.
		int expected = answers + 1;
		Host.runUntil(() -> answers == expected);
	}

	@Test
	public void registersAMemberAndUpdatesOnlyAMemberItGave() {
		SvcMgrAPI api = new SvcMgrAPI(context, this);
		api.requestRegistMember("rid-1");
		awaitAnswer();
		assertFalse(failure);
		long member = ((RegistMemberAPIData) result).memberSeq;
		assertTrue(member > 0);

		api.requestUpdateMember(member, "rid-2");
		awaitAnswer();
		assertFalse(failure);
		// A member number 1000 above the one just issued is unknown to the server, which answers
		// with a failure naming that number.
		api.requestUpdateMember(member + 1000, "rid-2");
		awaitAnswer();
		assertTrue(failure);
		assertEquals("no member " + (member + 1000), errMsg);
	}

	@Test
	public void registrationForAPackageWithoutAServiceFails() {
		// A wrapped context that reports another package name makes the client ask for a service
		// that the server does not have.
		Context other = new ContextWrapper(context) {
			@Override
			public String getPackageName() {
				return "com.example.none";
			}
		};
		new SvcMgrAPI(other, this).requestRegistMember("rid");
		awaitAnswer();
		assertTrue(failure);
		assertEquals("no service for package com.example.none", errMsg);
	}

	@Test
	public void serviceInfoComesWithIconUrlsOnTheIconServerInBothModes() {
		// Each mode must give icon URLs on its own icon server, taken from the iconServer or
		// devIconServer property.
		for (boolean dev : new boolean[] { false, true }) {
			new SvcMgrAPI(context, this, dev).requestRetrieveServiceInfo();
			awaitAnswer();
			ServiceData service = (ServiceData) result;
			String icons = "http://" + System.getProperty(dev ? "svcmgr.devIconServer" : "svcmgr.iconServer");
			assertEquals(icons + "/icons/service.png", service.iconFile);
			assertEquals(icons + "/icons/related_2.png", service.relateSvcAds.get(1).iconFile);
			assertEquals("1203", service.notices.get(0).type);
		}
	}

	@Test
	public void cancelDropsTheAnswer() {
		SvcMgrAPI api = new SvcMgrAPI(context, this);
		api.requestRetrieveServiceInfo();
		// Cancelling right after the request, then running the loop for a second, must deliver no
		// callback at all.
		api.cancel();
		Host.runFor(1000);
		assertEquals(0, answers);
	}

	@Test
	public void randomServiceAdIsOneThatIsNotInstalled() {
		ServiceAdData phrasebook = related("com.example.phrasebook");
		ServiceAdData quiz = related("com.example.wordquiz");
		ArrayList<ServiceAdData> ads = new ArrayList<>(Arrays.asList(phrasebook, quiz));
		install("com.example.wordquiz");
		// With the quiz installed, each of ten draws must return the phrasebook, the only
		// candidate left.
		for (int i = 0; i < 10; i++) {
			assertSame(phrasebook, Utils.getRandomServiceAd(context, ads));
		}
		install("com.example.phrasebook");
		// When every candidate is installed the draw returns null.
		assertNull(Utils.getRandomServiceAd(context, ads));
	}

	@Test
	public void withSixCandidatesEachOfThemCanBeDrawn() {
		ArrayList<ServiceAdData> ads = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			ads.add(related("com.example.app" + i));
		}
		Set<ServiceAdData> drawn = new HashSet<>();
		// If each of the six were drawn with equal chance, the chance of missing one in 1000 draws
		// would be about 6 × (5/6)^1000, far too small to matter.
		for (int i = 0; i < 1000; i++) {
			drawn.add(Utils.getRandomServiceAd(context, ads));
		}
		assertEquals(new HashSet<>(ads), drawn);
	}

	private void install(String packageName) {
		// Registering a PackageInfo with the package manager shadow is enough for that package to
		// count as installed.
		PackageInfo installed = new PackageInfo();
		installed.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(installed);
	}

	private static ServiceAdData related(String packageName) {
		ServiceAdData ad = new ServiceAdData();
		ad.packageName = packageName;
		return ad;
	}
}
