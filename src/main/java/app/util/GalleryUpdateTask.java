/*
 * Runs one of several small jobs chosen by kind, each reading its own input from target. Kind 0
 * clears a change tracker's pending flag and resets its observed-table flags. Kind 1 invokes a
 * stored callback with two stored arguments, and kind 2 returns at once. Any other kind, such as
 * the 3 set by the scroll-thumb constructor, lays out a fast-scroll track, its thumb and a
 * section-text popup inside their container. The shown constructors set only kinds 2 and 3, so
 * target must hold the type that the branch for its kind casts it to.
 */
package app.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GalleryFragmentBinding;
import com.lanbetec.mapbook.views.GalleryFragment;
import numbers.Ranges;
import scroll.RecyclerViewHelper;
import scroll.ScrollThumbController;
import scroll.SectionTextProvider;

import java.util.Arrays;
import java.util.Objects;

public final class GalleryUpdateTask implements Runnable {
    /**
     * Selects the branch of run; it is final and fixed when the task is built.
     */
    public final int kind;
    /**
     * Input for the chosen branch, cast in run to TableChangeTracker, CallbackInvocation or
     * ScrollThumbController according to kind.
     */
    public final Object target;

    public GalleryUpdateTask(GalleryFragment galleryFragment) {
        this.kind = 2;
        this.target = galleryFragment;
    }

    /**
     * Kind 3 matches no case label, so run takes the default layout branch for this controller.
     */
    public GalleryUpdateTask(ScrollThumbController anchoredPopupWindow) {
        this.kind = 3;
        this.target = anchoredPopupWindow;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TableChangeTracker tracker = (TableChangeTracker)this.target;
                // The tracker lock is taken first and the observed-tables lock inside it; any
                // other code that holds both should take them in the same order.
                synchronized (tracker) {
                    tracker.syncPending = false;
                    TableChangeTracker.ObservedTables observedTables = tracker.observedTables;
                    synchronized (observedTables) {
                        // Every flag is cleared before needsSync is set, all while both locks are
                        // held, so no reader that takes the inner lock sees needsSync with stale
                        // flags.
                        Arrays.fill(observedTables.flags, false);
                        observedTables.needsSync = true;
                    }
                    return;
                }
            }
            case 1: {
                CallbackInvocation invocation = (CallbackInvocation)this.target;
                // Passes the two arguments stored in the invocation, in order.
                invocation.callback.invoke(invocation.firstArgument, invocation.secondArgument);
                return;
            }
            case 2: {
                // The gallery's list-commit callback: its body is lists.SubmitCallback.
                return;
            }
            default:
                ScrollThumbController controller = (ScrollThumbController)this.target;
                controller.updateScrollbarState();
                boolean scrollbarVisible = controller.visible;
                int gravityOffset = 0;
                // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE hides a view but keeps it
                // in layout. When the controller is not visible, the popup is hidden as well and
                // no view is positioned.
                controller.trackView.setVisibility(scrollbarVisible ? 0 : 4);
                controller.thumbView.setVisibility(controller.visible ? 0 : 4);
                if (!controller.visible) {
                    controller.popupView.setVisibility(4);
                    return;
                }

                int layoutDirection = controller.container.getLayoutDirection();
                controller.trackView.setLayoutDirection(layoutDirection);
                controller.thumbView.setLayoutDirection(layoutDirection);
                controller.popupView.setLayoutDirection(layoutDirection);
                // 1 is View.LAYOUT_DIRECTION_RTL; in RTL the track and thumb sit at the left
                // padding edge, otherwise at the right one.
                boolean isRtl = layoutDirection == 1;
                int containerWidth = controller.container.getWidth();
                int containerHeight = controller.container.getHeight();
                Rect rect = controller.getPadding();

                // For example, a 1080-wide container with 16 right padding and an 8-wide track
                // gives a track from x 1056 to 1064 in LTR.
                int imageLeft = isRtl ? rect.left : containerWidth - rect.right - controller.trackWidth;
                int imageTop = rect.top;
                int imageRight = imageLeft + controller.trackWidth;
                int imageBottom = containerHeight - rect.bottom;
                controller.layoutView(controller.trackView, imageLeft, imageTop, imageRight, imageBottom);

                int badgeLeft = isRtl ? rect.left : containerWidth - rect.right - controller.thumbWidth;
                // thumbTop is measured from the top padding, not from the container edge.
                int badgeTop = rect.top + controller.thumbTop;
                int badgeRight = badgeLeft + controller.thumbWidth;
                int badgeBottom = badgeTop + controller.thumbHeight;
                controller.layoutView(controller.thumbView, badgeLeft, badgeTop, badgeRight, badgeBottom);
                RecyclerViewHelper helper = (RecyclerViewHelper) controller.viewHelper;
                SectionTextProvider provider = helper.textProvider;
                // An explicit text provider wins; otherwise the RecyclerView's adapter is used
                // when it implements SectionTextProvider.
                if (provider == null) {
                    RecyclerView.Adapter adapter = helper.recyclerView.getAdapter();
                    provider = adapter instanceof SectionTextProvider ? (SectionTextProvider) adapter : null;
                }
                String sectionText = null;
                if (provider != null) {
                    int focusedIndex = helper.getFocusedPosition();
                    // A focused position of -1 means no item, so no text is requested and the
                    // popup stays hidden.
                    if (focusedIndex != -1) {
                        sectionText = provider.getSectionText(focusedIndex);
                    }
                }
                boolean hasText = !TextUtils.isEmpty(sectionText);
                controller.popupView.setVisibility(hasText ? 0 : 4);
                if (!hasText) {
                    return;
                }

                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) controller.popupView.getLayoutParams();
                // The popup is measured again only when its text changes; otherwise the earlier
                // measured size is reused. The EXACTLY specs (0x40000000 is
                // View.MeasureSpec.EXACTLY) for the container size are reduced by
                // getChildMeasureSpec, which removes padding, thumb width and margins so the popup
                // fits beside the thumb.
                if (!Objects.equals(controller.popupView.getText(), sectionText)) {
                    controller.popupView.setText(sectionText);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec((int) containerWidth, (int) 0x40000000);
                    int usedWidth = rect.left + rect.right + controller.thumbWidth + layoutParams2.leftMargin + layoutParams2.rightMargin;
                    widthSpec = ViewGroup.getChildMeasureSpec((int) widthSpec, (int) usedWidth, (int) layoutParams2.width);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec((int) containerHeight, (int) 0x40000000);
                    int verticalMargins = layoutParams2.topMargin + layoutParams2.bottomMargin;
                    heightSpec = ViewGroup.getChildMeasureSpec((int) heightSpec, (int) (rect.top + rect.bottom + verticalMargins), (int) layoutParams2.height);
                    controller.popupView.measure(widthSpec, heightSpec);
                }
                int popupWidth = controller.popupView.getMeasuredWidth();
                int popupHeight = controller.popupView.getMeasuredHeight();
                // The popup sits on the inner side of the thumb. In RTL it starts right of the
                // thumb plus the left margin; in LTR its right edge stops at the thumb minus the
                // right margin.
                int textLeft = isRtl ? (rect.left + controller.thumbWidth + layoutParams2.leftMargin) : (containerWidth - rect.right - controller.thumbWidth - layoutParams2.rightMargin - popupWidth);

                // The horizontal gravity bits decide how far the popup is shifted up from the thumb anchor.
                int textTop = layoutParams2.gravity;
                // The mask 7 keeps the horizontal gravity: 1 (center) lifts the popup by half its
                // height, 5 (right) by its full height, and anything else, such as 3 (left), by
                // nothing.
                int alignHGravity = textTop & 7;
                if (alignHGravity != 1) {
                    if (alignHGravity == 5) {
                        gravityOffset = popupHeight;
                    }
                } else {
                    gravityOffset = popupHeight / 2;
                }
                textTop &= 0x70;
                // The mask 0x70 keeps the vertical gravity, which picks the anchor inside the
                // thumb: 16 (center) uses the middle of the padded content, 80 (bottom) the bottom
                // minus bottom padding, and anything else the top padding. For example, a thumb 40
                // high with paddings of 4 and center gravity gives 4 + 32/2 = 20; with a popup 30
                // high and a center horizontal shift of 15, a thumb at 100 puts the popup at 105.
                int verticalGravityOffset = textTop != 16 ? (textTop != 80 ? (controller.thumbView.getPaddingTop()) : controller.thumbHeight - controller.thumbView.getPaddingBottom()) : controller.thumbView.getPaddingTop() + (controller.thumbHeight - controller.thumbView.getPaddingTop() - controller.thumbView.getPaddingBottom()) / 2;
                int textTopPosition = badgeTop + verticalGravityOffset - gravityOffset;
                textTop = rect.top + layoutParams2.topMargin;
                int textBottom = containerHeight - rect.bottom - layoutParams2.bottomMargin - popupHeight;
                // Ranges.clamp gets the lowest allowed top (top padding plus top margin) and the
                // highest one that keeps the popup's bottom above the bottom padding and margin.
                textTopPosition = Ranges.clamp(textTopPosition, textTop, textBottom);
                controller.layoutView(controller.popupView, textLeft, textTopPosition, textLeft + popupWidth, textTopPosition + popupHeight);
        }
    }
}
