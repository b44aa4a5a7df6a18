/*
 * Supplies the pages of a task view pager: position 0 is a remarks list and position 1 an image
 * grid, each built on first use from data given through the setters and then kept for reuse. The
 * setters must run before the pager asks for pages, and titles before getCount, since the page
 * count and labels come from the titles list. When the data changes, getItemPosition asks each
 * kept page to refresh in place.
 */
package com.renrirel.knownuggetssdk.task.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.modelClasses.HistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TaskImage;
import com.renrirel.knownuggetssdk.modelClasses.TaskObject;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.task.TaskImagesGridView;
import com.renrirel.knownuggetssdk.views.task.TaskRemarksListView;

import java.util.ArrayList;
import java.util.List;

public class TaskPagerAdapter extends PagerAdapter {

    private Nugget nugget;
    private TaskObject taskObject;
    private User author;
    private ArrayList<HistoryRemark> remarks;
    private ArrayList<TaskImage> images;
    private List<String> titles;
    /**
     * Cached page views; destroyItem only detaches them, so a page scrolled away and back is
     * reattached rather than rebuilt.
     */
    private TaskRemarksListView remarksView;
    private TaskImagesGridView imagesView;



    public void setNugget(Nugget nugget) {
        this.nugget = nugget;
    }

    public void setTaskObject(TaskObject taskObject) {
        this.taskObject = taskObject;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setRemarks(ArrayList<HistoryRemark> remarks) {
        this.remarks = remarks;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setImages(ArrayList<TaskImage> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * The two kept pages are refreshed and reported at their fixed slots, so the pager keeps them;
     * any other object is reported as gone and dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof TaskRemarksListView) {
            if (remarksView != null) {
                remarksView.refreshRemarksList();
            }
            return 0;
        } else if (object instanceof TaskImagesGridView) {
            if (imagesView != null) {
                imagesView.refreshImagesList();
            }
            return 1;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        switch (position) {
            case 0:
                // Data is applied only when the view is first made, so setter calls after that do
                // not reach it; later updates come through getItemPosition.
                if (remarksView == null) {
                    remarksView = new TaskRemarksListView(container.getContext());
                    remarksView.setNugget(nugget);
                    remarksView.setAuthor(author);
                    remarksView.setRemarksList(remarks);
                }
                container.addView(remarksView);
                return remarksView;
            case 1:
                if (imagesView == null) {
                    imagesView = new TaskImagesGridView(container.getContext());
                    imagesView.setNugget(nugget);
                    imagesView.setTaskObject(taskObject);
                    imagesView.setImagesList(images);
                }
                container.addView(imagesView);
                return imagesView;
            // Positions past 1, reached when titles holds more than two entries, get a bare empty
            // view.
            default:
                return new View(container.getContext());
        }
    }

    /**
     * instantiateItem returns the page view itself, so a match is plain identity.
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
