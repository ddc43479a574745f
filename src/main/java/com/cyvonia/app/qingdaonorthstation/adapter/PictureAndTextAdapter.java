/*
 * Draws rows with an icon from images and a caption from titles at the same index; the row count
 * comes from titles alone, so images must be at least as long. A holder stored in the row's tag
 * keeps the two child views found on first inflation, so recycled rows skip those lookups.
 */
package com.cyvonia.app.qingdaonorthstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;

/**
 * 图标加文字的列表：第 i 行为 images[i] 和 titles[i]
 */
public class PictureAndTextAdapter extends BaseAdapter {

    private String[] titles;
    private int[] images;
    private LayoutInflater inflater;

    public PictureAndTextAdapter(Context context, String[] titles, int[] images) {
        this.titles = titles;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the caption only, not the icon.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_picture_text, null);
            holder.image = (ImageView) convertView.findViewById(R.id.picture_text_image);
            holder.title = (TextView) convertView.findViewById(R.id.picture_text_title);
            // Tagging the row with its holder lets the else branch get it back when the list
            // recycles this view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setImageResource(images[position]);
        holder.title.setText(titles[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
    }
}
