/*
 * Draws a sticky category header above a RecyclerView of Food items grouped by tag. On each frame
 * onDrawOver takes the first visible position. If the next item starts a new category and the
 * first child's bottom has risen above the header height, it shifts the canvas up so the old
 * header is pushed out. drawHeader inflates, measures, lays out and paints the header at the
 * parent's top padding. When the visible tag differs from the static currentTag, the shared value
 * is updated and the listener receives the tag as an integer id.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.http.bean.Food;

import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration{

    /**
     * Indexed by layout position, so it must hold the adapter's items in the same order.
     */
    private List<Food> foods;
    private int headerHeight; //item头部高度
    /**
     * Static, so every instance shares it. setCurrentTag lets other code preset it, and no
     * callback fires while the visible tag equals that value.
     */
    public static String currentTag="0";
    private OnHeaderSelectedListener listener;

    public void setListener(OnHeaderSelectedListener listener) {
        this.listener = listener;
    }

    private LayoutInflater inflater;

    public ItemHeaderDecoration(Context context, List<Food> foods) {
        this.foods = foods;
        Paint paint = new Paint();
        // 30 dp in pixels, for example 90 px at density 3. It is both the collision threshold and
        // the exact height used for a header with a fixed height.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,context.getResources().getDisplayMetrics());
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,context.getResources().getDisplayMetrics()));
        paint.setAntiAlias(true);
        inflater = LayoutInflater.from(context);
    }
    public ItemHeaderDecoration setFoods(List<Food> foods) {
        this.foods = foods;
        return this;
    }
    public static void setCurrentTag(String currentTag) {
        ItemHeaderDecoration.currentTag = currentTag;
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int position = ((LinearLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
        Log.d("StoreHomeActivity",String.valueOf(position));
        // NO_POSITION means no visible item, e.g. an empty list.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String tag = foods.get(position).getTag();
        View child = parent.findViewHolderForLayoutPosition(position).itemView;
        boolean shifted = false;
        if(position + 1 < foods.size() && (!TextUtils.equals(foods.get(position).getTag(), foods.get(position + 1).getTag()))){//如果第一个可见元素和下一个元素类别不一致,执行碰撞处理逻辑

            tag = foods.get(position).getTag();  //把旧的类别记录下来，后移动是,继续显示原先类别信息

            Log.d("StoreHomeActivity",String.valueOf(child.getHeight() + child.getTop()));
            // child.getTop() goes negative as the item scrolls off. Example: headerHeight 90,
            // child height 100 and top -30 give a bottom of 70, so the canvas moves by 70 - 90 =
            // -20 and the header's lower 20 px slide out of view.
            if (child.getHeight() + child.getTop() < headerHeight) { //如果第一个元素底部界限已经超出,则开始处理粘连逻辑
                // Records that save ran, so restore runs only after a matching save; Canvas save
                // and restore must stay balanced.
                shifted = true;
                c.save();
                c.translate(0,child.getHeight() + child.getTop() - headerHeight);//头部随第一个元素上移
            }
        }
        drawHeader(parent,position,c);
        if(shifted){
            c.restore();
        }
        Log.d("StoreHomeActivity",tag+"VS"+currentTag);
        if (!TextUtils.equals(tag,currentTag)){  //记录类型如果变化,更新其值,并且通知监听者
            currentTag = tag;
            // The tag must parse as an integer here; the second argument is always false.
            listener.onHeaderSelected(Integer.valueOf(tag),false);
        }
    }

    /**
     * 绘制头部样式
     */
    private void drawHeader(RecyclerView parent, int position, Canvas c) {
        // A new header view is inflated and measured on every draw. Passing false skips attaching
        // it, so the parent only supplies its layout params.
        View header = inflater.inflate(R.layout.pro_recy_food_header, parent, false);
        TextView category_name = (TextView) header.findViewById(R.id.tv_category_name);
        category_name.setText(foods.get(position).getTypeName());

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) header.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        header.setLayoutParams(lp);

        int widthSpec;
        int heightSpec;

        // Width follows the params: MATCH_PARENT gets exactly the parent's inner width,
        // WRAP_CONTENT at most that width, and a fixed value exactly itself.
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }

        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight()  - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight()  - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            // A fixed height is measured as exactly headerHeight, not lp.height.
            heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
        }

        header.measure(widthSpec, heightSpec);
        // Placed at the parent's top-left padding; while the translate from onDrawOver is active,
        // the header draws that much higher.
        header.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + header.getMeasuredWidth(), parent.getPaddingTop() + header.getMeasuredHeight());
        header.draw(c);
    }

    public interface OnHeaderSelectedListener{
        void onHeaderSelected(int id,boolean ischange);
    }
}
