/*
 * Holds one row of reading content: a text view, an image and a postil view. Tapping the image
 * opens PhotoActivity for that row.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.activity.PhotoActivity;
import cn.elvavel.www.smartstandard.ui.customview.PostilView;
import cn.elvavel.www.smartstandard.ui.customview.ReadingTextView;

public class ClauseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * 标准的id
     */
    private int stdNo;
    public ReadingTextView readingText;
    public ImageView readingImage;
    public PostilView postilView;

    /**
     * useCompatTextSelector is handed to the reading text view, and stdNo is kept for the photo
     * screen. The postil view is told not to show its data number.
     */
    public ClauseViewHolder(View itemView, int stdNo, boolean useCompatTextSelector) {
        super(itemView);
        this.stdNo = stdNo;
        readingText = (ReadingTextView) itemView.findViewById(R.id.reading_text);
        readingText.setUseCompatTextSelector(useCompatTextSelector);
        readingImage = (ImageView) itemView.findViewById(R.id.reading_img);
        postilView = (PostilView) itemView.findViewById(R.id.new_reading_postil);
        postilView.setShowDataNum(false);
        readingImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, PhotoActivity.class);
        // The image to show comes from itemView's tag, which must hold a String or null; any other
        // tag type makes the cast throw.
        intent.putExtra("trim", (String) itemView.getTag());
        intent.putExtra("stdNo", stdNo);

        context.startActivity(intent);
    }
}
