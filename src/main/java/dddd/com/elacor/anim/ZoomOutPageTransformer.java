package dddd.com.elacor.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Shrinks and fades a page as it moves off the centre of the pager. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Beyond one page away, pages stay at three-quarter size and half opacity.
        float away = Math.min(1, Math.abs(position));
        page.setScaleX(1 - away / 4);
        page.setScaleY(1 - away / 4);
        page.setAlpha(1 - away / 2);
    }
}
