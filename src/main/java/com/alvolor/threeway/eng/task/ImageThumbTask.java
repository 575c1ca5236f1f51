/*
 * Downloads a bitmap from the URL given at construction and hands it to a listener on the main
 * thread. The execute arguments are ignored; only the constructor's URL is used.
 */
package com.alvolor.threeway.eng.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alvolor.threeway.eng.utils.Util;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageThumbTask extends AsyncTask<String, Integer, Bitmap> {
    private String mImageUrl ;
    private Context mContext ;

    public interface onThumnailListener {
        void onThumbnailFinish(Bitmap bm);
    }

    private onThumnailListener mListener ;

    public ImageThumbTask(Context context, String url) {
        super();
        mImageUrl = url ;
        mContext = context ;
    }

    public void setOnThumnailListener(onThumnailListener listener) {
        mListener = listener ;
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        Bitmap bm = null ;
        try {
            URL url = new URL(mImageUrl) ;
            // A malformed URL leaves bm null, which onPostExecute treats as no result.
            bm = Util.getIconImage(url) ;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return bm ;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The listener is called only for a loaded bitmap; if no listener was set, the resulting
        // NullPointerException is swallowed by the catch below.
        if(result!=null){
            try {
                mListener.onThumbnailFinish(result);
            } catch (Exception e) {

            }
        }
    }

}
