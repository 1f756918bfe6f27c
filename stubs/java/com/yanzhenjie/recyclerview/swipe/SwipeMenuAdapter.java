/* Stand-in for the SwipeRecyclerView library's SwipeMenuAdapter: a small working replacement with only the members this app calls. */
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * An adapter whose rows can carry swipe menus. Subclasses inflate only the content view in
 * onCreateContentView; it is wrapped in a row view holding the menus, and that row is what
 * onCompatCreateViewHolder receives (so it becomes the holder's itemView). When the adapter is in
 * a SwipeMenuRecyclerView with a SwipeMenuCreator, every bind rebuilds the row's menus; a
 * horizontal drag reveals them and a menu click reports to the recycler's listener.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private RecyclerView recyclerView;

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuRow row = new MenuRow(parent.getContext(), onCreateContentView(parent, viewType));
        VH holder = onCompatCreateViewHolder(row, viewType);
        row.holder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (holder.itemView instanceof MenuRow) {
            ((MenuRow) holder.itemView).bindMenus(recyclerView, holder.getItemViewType());
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /** Content at the row's full width, the left menu just off the left edge, the right menu just off the right edge. */
    private static final class MenuRow extends ViewGroup implements Closeable {
        private static final int DIRECTION_LEFT = 1;
        private static final int DIRECTION_RIGHT = -1;

        private final View content;
        private final LinearLayout leftMenu;
        private final LinearLayout rightMenu;
        private final int touchSlop;
        RecyclerView.ViewHolder holder;
        private float downX;
        private float downY;
        private int startScroll;
        private boolean dragging;

        MenuRow(Context context, View content) {
            super(context);
            this.content = content;
            // The row takes the content's place in the list (with its margins); the content fills the row.
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            RecyclerView.LayoutParams rowParams = lp instanceof MarginLayoutParams
                    ? new RecyclerView.LayoutParams((MarginLayoutParams) lp)
                    : new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height);
            rowParams.width = LayoutParams.MATCH_PARENT;
            setLayoutParams(rowParams);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            leftMenu = new LinearLayout(context);
            rightMenu = new LinearLayout(context);
            addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void bindMenus(RecyclerView recyclerView, int viewType) {
            scrollTo(0, 0);
            leftMenu.removeAllViews();
            rightMenu.removeAllViews();
            if (!(recyclerView instanceof SwipeMenuRecyclerView)) {
                return;
            }
            SwipeMenuRecyclerView owner = (SwipeMenuRecyclerView) recyclerView;
            if (owner.menuCreator == null) {
                return;
            }
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            owner.menuCreator.onCreateMenu(left, right, viewType);
            fill(leftMenu, left, DIRECTION_LEFT, owner);
            fill(rightMenu, right, DIRECTION_RIGHT, owner);
        }

        private void fill(LinearLayout menu, SwipeMenu items, final int direction, final SwipeMenuRecyclerView owner) {
            for (int i = 0; i < items.items.size(); i++) {
                SwipeMenuItem item = items.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                if (item.textSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                }
                if (item.backgroundRes != 0) {
                    button.setBackgroundResource(item.backgroundRes);
                }
                if (item.width <= 0) {
                    int pad = (int) (16 * getResources().getDisplayMetrics().density);
                    button.setPadding(pad, 0, pad, 0);
                }
                final int menuPosition = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
                        // The stub closes the row's menu itself before it reports the click,
                        // unlike the library, where the menu stays open until the listener closes
                        // it through the Closeable.
                        smoothScrollTo(0);
                        if (owner.menuItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            owner.menuItemClickListener.onItemClick(MenuRow.this, position, menuPosition, direction);
                        }
                    }
                });
                menu.addView(button, new LinearLayout.LayoutParams(
                        item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
            int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            leftMenu.measure(free, menuHeight);
            rightMenu.measure(free, menuHeight);
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, content.getMeasuredHeight());
            leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, height);
            rightMenu.layout(width, 0, width + rightMenu.getMeasuredWidth(), height);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startScroll = getScrollX();
                    // A touch on the content of an open row only closes the row.
                    int scroll = getScrollX();
                    dragging = scroll > 0 ? ev.getX() < getWidth() - scroll : scroll < 0 && ev.getX() > -scroll;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && startsDrag(ev)) {
                        beginDrag();
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            if (!dragging) {
                super.onTouchEvent(ev);
                if (action != MotionEvent.ACTION_MOVE || !startsDrag(ev)) {
                    return true;
                }
                // The gesture turns into a drag: cancel the row's pending click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                beginDrag();
            }
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    int x = startScroll + (int) (downX - ev.getRawX());
                    scrollTo(Math.max(-leftMenu.getMeasuredWidth(), Math.min(rightMenu.getMeasuredWidth(), x)), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int target = 0;
                    if (Math.abs(ev.getRawX() - downX) >= touchSlop) {
                        if (getScrollX() > rightMenu.getMeasuredWidth() / 2) {
                            target = rightMenu.getMeasuredWidth();
                        } else if (getScrollX() < -leftMenu.getMeasuredWidth() / 2) {
                            target = -leftMenu.getMeasuredWidth();
                        }
                    }
                    smoothScrollTo(target);
                    break;
                default:
                    break;
            }
            return true;
        }

        private boolean startsDrag(MotionEvent ev) {
            float dx = Math.abs(ev.getRawX() - downX);
            return (leftMenu.getChildCount() > 0 || rightMenu.getChildCount() > 0)
                    && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
        }

        private void beginDrag() {
            dragging = true;
            setPressed(false);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void smoothScrollTo(int x) {
            ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), x);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            animator.start();
        }
    }
}
