/*
 * Binds the user's collected items to list rows, choosing one of four row layouts by how many
 * images an item shows. getItemViewType maps each item's images_show count to a type from 0 to 4.
 * getView inflates the matching layout on first use, caches its child views in a holder stored as
 * the row's tag, and reuses that holder when the list hands back a recycled row. Image rows build
 * a sized URL from each raw image address and load it through the shared Universal Image Loader
 * instance, skipping the load when the image view already shows that address. getScreenWidth
 * supplies the width used in some of those URLs.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserMyCollectResp;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.widget.movegrid.DataTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏适配器
 */
public class UserMyCollectListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after the
     * adapter is told to refresh; every method indexes it directly by position.
     */
    private List<UserMyCollectResp> list;

    /**
     * Process-wide Universal Image Loader singleton, which must be configured before getView asks
     * it to display any image.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public UserMyCollectListAdapter(Context context, List<UserMyCollectResp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Shifts positive counts down by one so that 0 and 1 both give type 0, 2 gives 1, 3 gives
        // 2, 4 gives 3 and 5 gives 4; for example, an item with images_show 3 becomes type 2 and
        // uses the three layout.
        return list.get(position).getImages_show()>0?list.get(position).getImages_show()-1:list.get(position).getImages_show();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest type getItemViewType returns; the list relies on this
        // count to hand back only a recycled row of the same type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type is assigned below; the other three stay null.
        ViewHolderOne viewHolderOne = null;
        ViewHolderTwo viewHolderTwo = null;
        ViewHolderThree viewHolderThree = null;
        ViewHolderFour viewHolderFour = null;
        // Computed once so the inflate, tag lookup and binding switches below all agree on the
        // same layout.
        int type = getItemViewType(position);
        // A null convertView means a fresh row, so its layout is inflated and its child views are
        // looked up once and kept in a holder set as the row's tag.
        if (convertView == null) {
            switch (type) {
                // Type 0 covers items with images_show of 0 or 1, and type 4 items with images_show
                // of 5. Both show text only; no image is loaded for them.
                case 0:
                case 4:
                    viewHolderFour = new ViewHolderFour();
                    convertView = View.inflate(context, R.layout.adapter_find_search_result_four, null);
                    viewHolderFour.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderFour.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderFour.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderFour.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewHolderFour);
                    break;
                case 1:
                    viewHolderOne = new ViewHolderOne();
                    convertView = View.inflate(context, R.layout.adapter_find_search_result_one, null);
                    viewHolderOne.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderOne.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    viewHolderOne.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderOne.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderOne.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewHolderOne);
                    break;
                //adapter_find_search_result_three
                case 2:
                    viewHolderThree = new ViewHolderThree();
                    convertView = View.inflate(context, R.layout.adapter_find_search_result_three, null);
                    viewHolderThree.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderThree.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    viewHolderThree.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderThree.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    convertView.setTag(viewHolderThree);
                    break;
                //adapter_find_search_result_two
                case 3:
                    viewHolderTwo = new ViewHolderTwo();
                    convertView = View.inflate(context, R.layout.adapter_find_search_result_two, null);
                    viewHolderTwo.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderTwo.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                    viewHolderTwo.ivCenter = (ImageView) convertView.findViewById(R.id.iv_center);
                    viewHolderTwo.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                    viewHolderTwo.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderTwo.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderTwo.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewHolderTwo);
                    break;
            }
        } else {
            // A recycled row always comes from the same view type, so its tag is the holder
            // created for this case and the cast matches.
            switch (type) {
                case 0:
                case 4:
                    viewHolderFour = (ViewHolderFour) convertView.getTag();
                    break;
                case 1:
                    viewHolderOne = (ViewHolderOne) convertView.getTag();
                    break;
                case 2:
                    viewHolderThree = (ViewHolderThree) convertView.getTag();
                    break;
                case 3:
                    viewHolderTwo = (ViewHolderTwo) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
            case 4:
                viewHolderFour.tvTitle.setText(list.get(position).getTitle());
                viewHolderFour.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderFour.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                break;
            case 1:
                viewHolderOne.tvTitle.setText(list.get(position).getTitle());
                viewHolderOne.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderOne.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                // Each image view's own tag keeps the raw address it last loaded, while the row's
                // tag holds the holder. A recycled row already showing this image therefore skips
                // a new request.
                if (!list.get(position).getImages().get(0).equals(viewHolderOne.ivNews.getTag()))
                {
                    ViewGroup.LayoutParams params = viewHolderOne.ivNews.getLayoutParams();
                    // The width is the screen width less 10, passed through dip2px. The height is
                    // the layout's declared height, passed through the same conversion.
                    int width = DataTools.dip2px(context, getScreenWidth() - 10);
                    int height = DataTools.dip2px(context, params.height);
                    // The last four characters are kept as the suffix and the size marker is
                    // inserted before them; for example, pic.jpg with width 1000 and height 200
                    // becomes pic_wh_1000_200.jpg.
                    String end = list.get(position).getImages().get(0).substring(list.get(position).getImages().get(0).length() - 4, list.get(position).getImages().get(0).length());
                    String url = list.get(position).getImages().get(0).substring(0, list.get(position).getImages().get(0).length() - 4) + "_wh_" + width + "_" + height + end;
                    imageLoader.displayImage(url, viewHolderOne.ivNews, ImageOptions.getDefaultOptions());
                    // Recorded after the request is issued, so the next bind of this view compares
                    // against this address.
                    viewHolderOne.ivNews.setTag(list.get(position).getImages().get(0));
                }
                break;
            case 2:
                viewHolderThree.tvTitle.setText(list.get(position).getTitle());
                if (!list.get(position).getImages().get(0).equals(viewHolderThree.ivNews.getTag()))
                {
                    ViewGroup.LayoutParams params = viewHolderThree.ivNews.getLayoutParams();
                    // Unlike the other single-image layout, this one sizes the URL from the image
                    // view's own layout width rather than from the screen width.
                    int width = DataTools.dip2px(context, params.width);
                    int height = DataTools.dip2px(context, params.height);
                    String end = list.get(position).getImages().get(0).substring(list.get(position).getImages().get(0).length() - 4, list.get(position).getImages().get(0).length());
                    String url = list.get(position).getImages().get(0).substring(0, list.get(position).getImages().get(0).length() - 4) + "_wh_" + width + "_" + height + end;
                    imageLoader.displayImage(url, viewHolderThree.ivNews, ImageOptions.getDefaultOptions());
                    viewHolderThree.ivNews.setTag(list.get(position).getImages().get(0));
                }
                viewHolderThree.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderThree.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                break;
            case 3:
                viewHolderTwo.tvTitle.setText(list.get(position).getTitle());
                // Three-image rows read images 0, 1 and 2, so items of this type need at least
                // three image addresses.
                if (!list.get(position).getImages().get(0).equals(viewHolderTwo.ivLeft.getTag()))
                {
                    ViewGroup.LayoutParams params = viewHolderTwo.ivLeft.getLayoutParams();
                    // All three thumbnails request a width of the screen width less 6, passed
                    // through dip2px. Each height comes from its own view's layout params.
                    int width = DataTools.dip2px(context, getScreenWidth() - 6);
                    int height = DataTools.dip2px(context, params.height);
                    String end = list.get(position).getImages().get(0).substring(list.get(position).getImages().get(0).length() - 4, list.get(position).getImages().get(0).length());
                    String url = list.get(position).getImages().get(0).substring(0, list.get(position).getImages().get(0).length() - 4) + "_wh_" + width + "_" + height + end;
                    imageLoader.displayImage(url, viewHolderTwo.ivLeft, ImageOptions.getDefaultOptions());
                    viewHolderTwo.ivLeft.setTag(list.get(position).getImages().get(0));
                }

                // Checked separately from the left image, so a recycled row reloads only the slots
                // whose address changed.
                if (!list.get(position).getImages().get(1).equals(viewHolderTwo.ivCenter.getTag()))
                {
                    ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();
                    int width = DataTools.dip2px(context, getScreenWidth() - 6);
                    int height = DataTools.dip2px(context, params.height);
                    String end = list.get(position).getImages().get(1).substring(list.get(position).getImages().get(1).length() - 4, list.get(position).getImages().get(1).length());
                    String url = list.get(position).getImages().get(1).substring(0, list.get(position).getImages().get(1).length() - 4) + "_wh_" + width + "_" + height + end;
                    imageLoader.displayImage(url, viewHolderTwo.ivCenter, ImageOptions.getDefaultOptions());
                    viewHolderTwo.ivCenter.setTag(list.get(position).getImages().get(1));
                }
                if (!list.get(position).getImages().get(2).equals(viewHolderTwo.ivRight.getTag()))
                {
                    ViewGroup.LayoutParams params = viewHolderTwo.ivRight.getLayoutParams();
                    int width = DataTools.dip2px(context, getScreenWidth() - 6);
                    int height = DataTools.dip2px(context, params.height);
                    String end = list.get(position).getImages().get(2).substring(list.get(position).getImages().get(2).length() - 4, list.get(position).getImages().get(2).length());
                    String url = list.get(position).getImages().get(2).substring(0, list.get(position).getImages().get(2).length() - 4) + "_wh_" + width + "_" + height + end;
                    imageLoader.displayImage(url, viewHolderTwo.ivRight, ImageOptions.getDefaultOptions());
                    viewHolderTwo.ivRight.setTag(list.get(position).getImages().get(2));
                }

                viewHolderTwo.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderTwo.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                break;
        }
        // The same view, now filled, is returned whether it was just inflated or recycled.
        return convertView;
    }

    public int getScreenWidth() {
        // Asks the window manager for the default display's width in pixels on every call. The
        // stored context must be able to supply the window service.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();//获取屏幕的宽度
        return width;
    }


    /**
     * Caches the views of the first single-image layout, so binding a recycled row needs no
     * further findViewById calls.
     */
    public class ViewHolderOne {
        TextView tvTitle;
        ImageView ivNews;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
    }

    /**
     * Holder for the three-image layout, with one image view for each of image indexes 0, 1 and 2.
     */
    public class ViewHolderTwo {
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
    }

    /**
     * Holder for the second single-image layout, which has no time view.
     */
    public class ViewHolderThree {
        TextView tvTitle;
        ImageView ivNews;
        TextView tvPromulgator;
        TextView tvReadCount;
    }

    /**
     * Holder for the text-only layout shared by types 0 and 4.
     */
    public class ViewHolderFour {
        TextView tvTitle;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
    }
}
