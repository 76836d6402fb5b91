/*
 * Keeps GalleryActivity's current position and its collection button's counter in step with the
 * ViewPager. onPageSelected stores the zero-based index and shows it one-based over the item
 * count. For example, position 2 of 5 items reads "3/5". Scroll callbacks are ignored.
 */
package com.renviza.kddocs;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener
{
  final GalleryActivity galleryActivity;

  GalleryPageChangeListener(GalleryActivity galleryActivity)
  {
    this.galleryActivity = galleryActivity;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    this.galleryActivity.position = position;
    this.galleryActivity.collectionButton.setText((this.galleryActivity.position + 1) + "/" + this.galleryActivity.items.size());
  }
}
