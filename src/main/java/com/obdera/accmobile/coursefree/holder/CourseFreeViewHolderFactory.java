/*
 * Maps a list row's numeric view type to an inflated layout and a matching course holder, then
 * gives the holder the category id. Several types share a holder: 10 and 12 both use the pager
 * holder, and the 101–103, 201–203, 301–302 and 401–404 ranges each map to one title holder.
 * Layouts are shared across holders too. The book layout backs types 4, 7, 8, 14 and the default,
 * and the first pager layout backs 6, 10 and 12. Any unlisted type falls back to the default book
 * holder, the same holder as type 8.
 */
package com.obdera.accmobile.coursefree.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.viewholder.BaseCourseHolder;
import com.obdera.accmobile.coursefree.viewholder.BookAltHolder;
import com.obdera.accmobile.coursefree.viewholder.BookHolder;
import com.obdera.accmobile.coursefree.viewholder.BookListHolder;
import com.obdera.accmobile.coursefree.viewholder.ClassInfoHolder;
import com.obdera.accmobile.coursefree.viewholder.ClassesUpsideHolder;
import com.obdera.accmobile.coursefree.viewholder.CompareHolder;
import com.obdera.accmobile.coursefree.viewholder.DefaultBookHolder;
import com.obdera.accmobile.coursefree.viewholder.ImageTextHolder;
import com.obdera.accmobile.coursefree.viewholder.LandscapeHolder;
import com.obdera.accmobile.coursefree.viewholder.Title1Holder;
import com.obdera.accmobile.coursefree.viewholder.Title2Holder;
import com.obdera.accmobile.coursefree.viewholder.Title3Holder;
import com.obdera.accmobile.coursefree.viewholder.Title4Holder;
import com.obdera.accmobile.coursefree.viewholder.Title5Holder;
import com.obdera.accmobile.coursefree.viewholder.Title6Holder;
import com.obdera.accmobile.coursefree.viewholder.VpOneHolder;
import com.obdera.accmobile.coursefree.viewholder.VpPagerHolder;

public class CourseFreeViewHolderFactory implements ViewHolderFactory {
    @Override
    public BaseCourseHolder createViewHolder(ViewGroup parent, int viewType, String categoryId) {
        BaseCourseHolder viewHolder = null;
        switch (viewType) {
            case 6:
                View viewOne = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_holder_vp_one, parent, false);
                viewHolder = new VpOneHolder(viewOne);
                break;
            // Types 10 and 12 inflate the same layout as type 6 but are bound by the pager holder
            // instead of the single-page one.
            case 10:
            case 12:
                View viewPagerHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_holder_vp_one, parent, false);
                viewHolder = new VpPagerHolder(viewPagerHolder);
                break;
            case 9:
                View viewCategory = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_image_text8, parent, false);
                viewHolder = new ImageTextHolder(viewCategory);
                break;
            case 3: //课程
                View viewCourse = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_classinfo_item, parent, false);
                viewHolder = new ClassInfoHolder(viewCourse);
                break;

            case 4: //图书
                View viewBookHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                viewHolder = new BookHolder(viewBookHolder);
                break;
            // Type 7 reuses the book layout with a different holder, so the binding differs and
            // the layout does not.
            case 7:
                View viewBookAltHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                viewHolder = new BookAltHolder(viewBookAltHolder);
                break;
            case 5: //班型对比
                View viewCompare = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_class_compare, parent, false);
                viewHolder = new CompareHolder(viewCompare);
                break;
            case 101:
            case 102:
            case 103:
                View viewTitle1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title1, parent, false);
                viewHolder = new Title1Holder(viewTitle1);
                break;

            case 201:
            case 202:
            case 203:
                View viewTitle3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title3, parent, false);
                viewHolder = new Title3Holder(viewTitle3);
                break;
            case 301:
            case 302:
                View viewTitle5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title5, parent, false);
                viewHolder = new Title5Holder(viewTitle5);
                break;

            case 11:
                View viewLandscapeHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_landspace_holder, parent, false);
                viewHolder = new LandscapeHolder(viewLandscapeHolder);
                break;

            case 14:
                View view14Holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                viewHolder = new BookListHolder(view14Holder);
                break;
            case 13:
                View view13Holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_classes_upside_holder, parent, false);
                viewHolder = new ClassesUpsideHolder(view13Holder);
                break;

            // Type 8 and the default branch both produce DefaultBookHolder on the book layout.
            case 8:
                View view15Holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                viewHolder = new DefaultBookHolder(view15Holder);
                break;
            case 501:
                View viewTitle2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title2, parent, false);
                viewHolder = new Title2Holder(viewTitle2);
                break;

            case 601:
                View viewTitle4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title4, parent, false);
                viewHolder = new Title4Holder(viewTitle4);
                break;
            case 401:
            case 402:
            case 403:
            case 404:
                View viewTitle6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title6, parent, false);
                viewHolder = new Title6Holder(viewTitle6);
                break;
            // An unrecognized type still gets a holder instead of failing, for example type 999
            // renders as a default book row.
            default:
                //未知的viewType时，返回书籍样式的view
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                viewHolder = new DefaultBookHolder(view3);
                break;
        }
        // Every branch, including default, assigns viewHolder, so it is never null here; each
        // holder receives the category id it was created for.
        viewHolder.setCategory(categoryId);
        return viewHolder;
    }
}
