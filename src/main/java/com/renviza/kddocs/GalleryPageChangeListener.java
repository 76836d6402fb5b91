package com.renviza.kddocs;

import android.support.v4.view.ViewPager;

/**
 * Keeps the gallery's position in step with the pager and shows a 1-based counter. For example,
 * page index 2 of 5 items shows "3/5".
 */
class GalleryPageChangeListener implements ViewPager.OnPageChangeListener
{
  final GalleryActivity galleryActivity;

  GalleryPageChangeListener(GalleryActivity galleryActivity)
  {
    this.galleryActivity = galleryActivity;
  }

  @Override
  public void onPageScrollStateChanged(int arg0)
  {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2)
  {
  }

  @Override
  public void onPageSelected(int arg0)
  {
    this.galleryActivity.position = arg0;
    this.galleryActivity.collectionButton.setText((this.galleryActivity.position + 1) + "/" + this.galleryActivity.items.size());
  }
}
