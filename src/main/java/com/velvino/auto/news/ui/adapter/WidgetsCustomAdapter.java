/*
 * Renders a list of widget rows in which each row hosts one child fragment, chosen by the item's
 * key. For each bound row it creates a new FrameLayout with a fixed id for that key and builds the
 * matching fragment, with the item parceled into its arguments. It hands both to the
 * IFragmentListeners implementation through loadChildFragment, then adds the frame to the row's
 * LinearLayout. The screen type and ID from the constructor go only to the model and Taboola
 * widgets. Frames are built from the constructor's Context, not the parent view's, so a null
 * context leaves every row empty.
 */
package com.velvino.auto.news.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.ui.AffiliateWidgetFragment;
import com.velvino.auto.news.ui.MakeWidgetFragment;
import com.velvino.auto.news.ui.RelatedArticlesWidgetFragment;
import com.velvino.auto.news.ui.TaboolaWidgetInDetailsFragment;
import com.velvino.auto.news.ui.ToolsAndServicesWidgetFragment;
import com.velvino.auto.news.ui.TrendingArticlesWidgetFragment;
import com.velvino.auto.news.ui.UpcomingWidgetFragment;
import com.velvino.auto.reviews.intf.IFragmentListeners;
import com.velvino.auto.reviews.ui.ModelWidgetFragment;

import java.util.List;

public class WidgetsCustomAdapter extends RecyclerView.Adapter<WidgetsCustomAdapter.WidgetsViewHolder> {

    /**
     * Held by reference, so getItemCount follows the list's current size, and bind positions index
     * straight into it.
     */
    private List<WidgetsItem> mWidgetsList;
    private IFragmentListeners mFragmentListener;
    private final FragmentManager mFragmentManager;
    private Context mContext;
    private String mScreenType, mScreenID;

    /**
     * fragmentListeners is needed for every row with a known key, since each branch calls
     * loadChildFragment on it; if it is null, that call throws inside the try and the row ends in
     * the error toast.
     */
    public WidgetsCustomAdapter(FragmentManager fragmentManager, List<WidgetsItem> widgetsList, IFragmentListeners fragmentListeners, String screenType, String screenID, Context context) {
        mFragmentManager = fragmentManager;
        this.mWidgetsList = widgetsList;
        this.mFragmentListener = fragmentListeners;
        mScreenType = screenType;
        this.mScreenID = screenID;
        this.mContext = context;
    }

    @Override
    public WidgetsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType; which widget appears is decided
        // only at bind time.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videos_fragment_home_item, parent, false);
        return new WidgetsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WidgetsViewHolder holder, int position) {
        try {
            // Cleared first because holders are recycled: without this, a reused row would keep
            // the frame of the widget it showed before, next to the new one.
            holder.linearLayout.removeAllViews();

            FrameLayout frameLayout = null;
            final WidgetsItem item = mWidgetsList.get(position);
            // Null items, and items whose data is null or empty, leave an empty row; only
            // "taboola_ad" skips the data check, because its fragment is built from the screen
            // type and ID, not from the item. A null key throws NullPointerException in one of the
            // equals checks and ends in the toast below.
            if (item == null)
                return;
            else if ((item.data == null || item.data.size() == 0) && !item.key.equals("taboola_ad"))
                return;

            // Built once and passed to whichever fragment the key selects; the Taboola branch
            // never uses it.
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_item", item);
            if (item.key.equals("related_articles")) {
                // Each key has its own fixed frame id, and the fragment is loaded into the
                // container with that id. Example: a "make_widget" row gets a frame with id 117
                // holding a MakeWidgetFragment.
                frameLayout = getFrameLayout(111111);
                if (frameLayout != null) {
                    RelatedArticlesWidgetFragment relatedArticlesWidgetFragment = new RelatedArticlesWidgetFragment();
                    relatedArticlesWidgetFragment.setArguments(bundle);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), relatedArticlesWidgetFragment);
                }
            } else if (item.key.equals("tools_and_services")) {
                frameLayout = getFrameLayout(112);
                if (frameLayout != null) {
                    ToolsAndServicesWidgetFragment toolsAndServicesWidgetFragment = new ToolsAndServicesWidgetFragment();
                    // The tools widget and the model widget also receive the same
                    // IFragmentListeners instance that this adapter uses.
                    toolsAndServicesWidgetFragment.setFragmentListeners(mFragmentListener);
                    toolsAndServicesWidgetFragment.setArguments(bundle);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), toolsAndServicesWidgetFragment);
                }
            } else if (item.key.equals("affiliate")) {
                frameLayout = getFrameLayout(113);
                if (frameLayout != null) {
                    AffiliateWidgetFragment affiliateWidgetFragment = new AffiliateWidgetFragment();
                    affiliateWidgetFragment.setArguments(bundle);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), affiliateWidgetFragment);
                }
            } else if (item.key.equals("trending_articles")) {
                frameLayout = getFrameLayout(114);
                if (frameLayout != null) {
                    TrendingArticlesWidgetFragment trendingArticlesWidgetFragment = new TrendingArticlesWidgetFragment();
                    trendingArticlesWidgetFragment.setArguments(bundle);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), trendingArticlesWidgetFragment);
                }
            } else if (item.key.equals("model_widget")) {
                frameLayout = getFrameLayout(115);
                if (frameLayout != null) {
                    ModelWidgetFragment modelWidgetFragment = new ModelWidgetFragment();
                    // Only the model widget gets the screen ID under "story_id" and the screen
                    // type under "screen_type", added to the shared bundle before setArguments.
                    bundle.putString("story_id", mScreenID);
                    bundle.putString("screen_type", mScreenType);
                    modelWidgetFragment.setArguments(bundle);
                    modelWidgetFragment.setFragmentListeners(mFragmentListener);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), modelWidgetFragment);
                }
            } else if (item.key.equals("upcoming_widget")) {
                frameLayout = getFrameLayout(116);
                if (frameLayout != null) {
                    UpcomingWidgetFragment upcomingWidgetFragment = new UpcomingWidgetFragment();
                    upcomingWidgetFragment.setArguments(bundle);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), upcomingWidgetFragment);
                }
            } else if (item.key.equals("make_widget")) {
                frameLayout = getFrameLayout(117);
                if (frameLayout != null) {
                    MakeWidgetFragment makeWidgetFragment = new MakeWidgetFragment();
                    makeWidgetFragment.setArguments(bundle);
                    mFragmentListener.loadChildFragment(frameLayout.getId(), makeWidgetFragment);
                }
            } else if (item.key.equals("taboola_ad") && ConfigManager.getInstance().getTaboolaApiKey() != null) {
                frameLayout = getFrameLayout(118);
                if (frameLayout != null) {
                    // This fragment comes from a static factory that takes the screen type and ID
                    // directly, in place of the bundle.
                    mFragmentListener.loadChildFragment(frameLayout.getId(), TaboolaWidgetInDetailsFragment.getInstance(mScreenType, mScreenID));
                }
            }

            // The frame is added only if a branch built one, and only after loadChildFragment has
            // been called with its id.
            if (frameLayout != null)
                holder.linearLayout.addView(frameLayout);
        } catch (Exception e) {
            // Any exception while binding, including one from loading a fragment, shows a short
            // toast with the server-problem string. The row stays empty because removeAllViews has
            // already run and addView is the last step of the try.
            Toast.makeText(holder.linearLayout.getContext(), holder.linearLayout.getContext().getString(R.string.problem_connecting_to_server_text), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Builds a new container on each call and gives it the requested id. It returns null when no
     * context was passed in, which makes every branch skip loading and adding.
     */
    private FrameLayout getFrameLayout(int id) {
        if (mContext == null) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setId(id);
        return frameLayout;
    }

    @Override
    public int getItemCount() {
        return mWidgetsList.size();
    }

    /**
     * The holder keeps only the row's LinearLayout, which receives the frame built at bind time.
     */
    public class WidgetsViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout linearLayout;

        public WidgetsViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.frame_layout_video_home_item_1);
        }
    }

}
