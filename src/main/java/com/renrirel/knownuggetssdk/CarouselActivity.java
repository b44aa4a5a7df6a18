/*
 * Shows a full-screen image carousel over the URL list passed in the "urls" string-array extra. It
 * opens at the index given in the "POS" int extra, or 0 when that extra is absent. The carousel
 * asks the listener for each page's image, and the listener loads the URL at that page's index
 * into the supplied view.
 */
package com.renrirel.knownuggetssdk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.renrirel.knownuggetssdk.customViews.carousel.CarouselImageView;
import com.renrirel.knownuggetssdk.views.carouselView.ImageCarousel;
import com.renrirel.knownuggetssdk.views.carouselView.ImageListener;

public class CarouselActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_carousel);
        // Without the "urls" extra the layout is still shown, but the carousel is never set up.
        if (getIntent() != null && getIntent().getStringArrayListExtra("urls") != null) {

            ImageCarousel imageCarousel = (ImageCarousel)findViewById(AppResources.Id.imageCarousel);

            imageCarousel.setImageListener(new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    // The cast relies on the carousel handing out CarouselImageView instances. The
                    // URL list is read again from the intent on every call.
                    Helper.setProgressiveImageFitCenter((CarouselImageView) imageView, getIntent().getStringArrayListExtra("urls").get(position));
                }
            }, true);
            // The page count equals the number of URLs, so each position given to the listener
            // indexes that list; e.g. with 3 URLs and POS 1 the second image opens first.
            imageCarousel.setPageCount(getIntent().getStringArrayListExtra("urls").size(),getIntent().getIntExtra("POS", 0));
        }

    }
}
