/*
 * Feeds the start screen's grid with one pulsing thumbnail per app entry, and reuses recycled
 * views through a holder stored in each view's tag.
 */
package com.example.admin.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Pamper.solution.galleryphotorecovery.R;

import java.util.Collections;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {
    List<AppItem> items = Collections.emptyList();
    private Context context;

    public AppGridAdapter(Context context,List<AppItem> items){
        this.context =context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count comes from the list passed in, while getView reads StartApps.apps; both are
        // the same list when StartApps builds it.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed here; callers index the app list by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view==null){
            LayoutInflater layoutinflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout root's own layout params are dropped and default ones
            // are used.
            view = layoutinflater.inflate(R.layout.row_grid, null);
            holder=new ViewHolder();
            holder.thumbnail=view.findViewById(R.id.more_app_thumbnail);
            // Fades from 30% to full opacity over 2 s, then reverses, forever, so one full pulse
            // takes 4 s. It starts only on newly inflated views and keeps running on recycled
            // ones.
            Animation animation =    new AlphaAnimation(0.3F, 1.0F);

            animation.setDuration(2000);

            animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate

            animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely

            animation.setRepeatMode(Animation.REVERSE);

            holder.thumbnail.startAnimation(animation);}
        else
            holder=(ViewHolder)view.getTag();

        holder.thumbnail.setImageResource(StartApps.apps.get(position).iconRes);
        view.setTag(holder);
        return view;
    }

    static class ViewHolder{
        ImageView thumbnail;
    }
}
