/*
 * Layout that shows an indeterminate progress bar while an image downloads from a URL, then swaps
 * in the image. setImageDrawable shows the spinner, hides the image view and starts a
 * LoadImageTask. That task opens the URL and decodes the bitmap in the background, then sets the
 * image and flips visibility on the main thread. The handler can perform the same swap from the
 * drawable field when it receives message 0.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

public class ImageLoaderView extends LinearLayout {

    private ImageView imageView;
    private ProgressBar progressBar;
    private Drawable drawable;
    private Context context;

    public ImageLoaderView(Context context, String url) {
        super(context);
        init(context, url);
    }

    private void init(Context context, String url) {
        this.context = context;
        this.imageView = new ImageView(this.context);
        this.imageView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        this.progressBar = new ProgressBar(this.context);
        this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        this.progressBar.setIndeterminate(true);

        // Both children fill the layout. setImageDrawable and showBitmap keep only one of them
        // visible, and with a null url both stay visible.
        this.addView(this.progressBar);
        this.addView(this.imageView);

        if (url != null) {
            setImageDrawable(url);
        }
    }

    public void setImageDrawable(String url) {

        drawable = null;

        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        // Every call starts a new task aimed at the same image view.
        new LoadImageTask(imageView).execute(url);
    }

    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
     
        ImageView imageView;
     
        public LoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }
     
        
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }
     
        
        @Override
        protected void onPostExecute(Bitmap b) {
            showBitmap(b);
        }
     
      
        protected Bitmap loadBitmap(String... url) {
            Bitmap bm = null;
            // try-with-resources closes the stream. On any failure the error is logged and null is
            // returned, so showBitmap clears the image and still hides the spinner.
            try (InputStream in = new URL(url[0]).openStream()) {
                bm = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error",e.getMessage());  
                e.printStackTrace();
            }
            return bm;
        }
     
       
        protected void showBitmap(Bitmap b) {
            imageView.setImageBitmap(b);
            ImageLoaderView.this.imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
     
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates this view.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Any other message code is consumed without changing the views.
            if (msg.what == 0) {
                imageView.setImageDrawable(drawable);
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            return true;
        }
    });
}
