/*
 * Links a ScrollingPagerIndicator to a ViewPager2. b reads the pager's adapter, sets the dot count
 * and current dot, then registers a data observer and a page callback; a unregisters both. a uses
 * the adapter, pager, observer and callback fields that b stores, so it must run after b, and
 * calling b twice without a in between leaves the first listeners registered.
 */
package app.ui.resources;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import ru.tinkoff.scrollingpagerindicator.a_2;

public class ViewPagerIndicatorAttacher extends a_2<ViewPager2> {
   private RecyclerView.Adapter adapter;
   private ViewPager2 viewPager;
   private RecyclerView.AdapterDataObserver dataObserver;
   private ViewPager2.OnPageChangeCallback pageCallback;

   @Override
   public void a() {
      this.adapter.unregisterAdapterDataObserver(this.dataObserver);
      this.viewPager.unregisterOnPageChangeCallback(this.pageCallback);
   }

   @Override
   public void b(final ScrollingPagerIndicator scrollingPagerIndicator, ViewPager2 viewPager) {
      this.adapter = viewPager.getAdapter();
      // The adapter must be set on the pager before attaching, since the dot count comes from it.
      if (this.adapter == null) {
         throw new IllegalStateException("Set adapter before call attachToPager() method");
      } else {
         this.viewPager = viewPager;
         this.updateIndicator(scrollingPagerIndicator);
         this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
               // Refresh the indicator when the adapter's data changes.
               scrollingPagerIndicator.k();
            }
         };
         // Only onChanged is overridden, so finer notifications such as notifyItemInserted reach
         // the default no-op methods of AdapterDataObserver.
         this.adapter.registerAdapterDataObserver(this.dataObserver);
         this.pageCallback = new ViewPager2.OnPageChangeCallback() {
            boolean idle = true;

            @Override
            public void onPageScrollStateChanged(int state) {
               // 0 is ViewPager2.SCROLL_STATE_IDLE, so idle is false while the pager is dragging
               // or settling.
               this.idle = state == 0;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               ViewPagerIndicatorAttacher.this.c(scrollingPagerIndicator, position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
               // Selections that arrive mid-drag or mid-settle are skipped, leaving the indicator
               // to the scroll callback; a selection while idle, such as a programmatic jump,
               // resets count and position.
               if (this.idle) {
                  ViewPagerIndicatorAttacher.this.updateIndicator(scrollingPagerIndicator);
               }

            }
         };
         viewPager.registerOnPageChangeCallback(this.pageCallback);
      }
   }

   /**
    * Sets dots from the adapter's current item count and the pager's current page; five items on
    * page 2 gives five dots with position 2.
    */
   private void updateIndicator(ScrollingPagerIndicator scrollingPagerIndicator) {
      scrollingPagerIndicator.setDotCount(this.adapter.getItemCount());
      scrollingPagerIndicator.setCurrentPosition(this.viewPager.getCurrentItem());
   }
}
