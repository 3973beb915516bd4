/*
 * Onboarding guide that builds five full-screen pages in a horizontal scroll view over a shared
 * background bitmap. Each page has a title, a short text and a shadowed image scaled to 70% of the
 * screen height. The page control follows the selected page, and tapping a page advances to the
 * next one. Tapping the last page or the skip button opens the login screen, starts a token check
 * and finishes. initView loads all six bitmaps and onDestroy recycles them.
 */
package cn.dorderel.dcapp.index.activities.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABImageFactory;
import cn.dorderel.androidbase.widgets.pagecontrol.ABPageControl;
import cn.dorderel.androidbase.widgets.scrollview.ABHorizontalScrollView;
import cn.dorderel.dcapp.index.DCApplication;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;

import com.gigamole.library.ShadowLayout;

public class DCGuideActivity extends DCBaseActivity {
    @BindView(R.id.rl_rootLayout) RelativeLayout rl_rootLayout;
    @BindView(R.id.hsv_layout) ABHorizontalScrollView hsv_layout;
    @BindView(R.id.ll_layout) LinearLayout ll_layout;
    @BindView(R.id.pc_pageControl) ABPageControl pc_pageControl;
    @BindView(R.id.btn_skip) Button btn_skip;
    
    Bitmap bgBitmap = null;
    /**
     * The size must match the titles and contents arrays, because the page loop indexes all three
     * with the same i.
     */
    Bitmap[] bitmaps = new Bitmap[5];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        // Each slot is dropped after recycling, and then the whole array is set to null before
        // super.onDestroy runs.
        for ( int i = 0; bitmaps != null && i < bitmaps.length; ++ i ){
            if (!bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
        bitmaps = null;

        if (!bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        super.onDestroy();
    }

    private void initView() {
        btn_skip.setPadding(0, 0, 0, 0);

        // titles and contents are parallel arrays of five entries; the page count and the
        // last-page test both come from titles.length.
        final String[] titles = {"全科成绩", "各科成绩", "高一选科推荐", "多维度分析", "多个推荐方案"};
        String[] contents = {"成绩趋势、各个维度的位置", "单科从题型到题目的科学分析", "符合最新政策、助力新高考选科", "结合个人偏好、职业性格、学科优势", "推荐方案贴合个人吻合度"};

        hsv_layout.setListener(new ABHorizontalScrollView.DCHorizontalScrollViewAdapter() {
            @Override
            public void horizontalScrollViewOnItemSelected(ABHorizontalScrollView horizontalScrollView, int index) {
                pc_pageControl.setCurrentPage(index);
            }

            @Override
            public void horizontalScrollViewOnTap(ABHorizontalScrollView horizontalScrollView, int index) {
                // With five titles the last page is index 4, so a tap there goes to login instead
                // of turning the page.
                if( index >= titles.length - 1 ){
                    toSkip();
                }else{
                    hsv_layout.turnTo(index + 1);
                }
            }
        });

        int screenWidth = ABCommonUtility.getScreenWidth(this);
        int screenHeight = ABCommonUtility.getScreenHeight(this);

        // Every page image gets the same height; for example, a 1920 px tall screen gives
        // (int)(1920 * 0.7f) = 1344.
        int imgHeight = (int) (screenHeight * 0.7f);
        bgBitmap = ABImageFactory.getInstance().getBitmap(this, R.mipmap.guide_bg);
        bitmaps[0] = ABImageFactory.getInstance().getBitmap(this, R.mipmap.guide1);
        bitmaps[1] = ABImageFactory.getInstance().getBitmap(this, R.mipmap.guide2);
        bitmaps[2] = ABImageFactory.getInstance().getBitmap(this, R.mipmap.guide3);
        bitmaps[3] = ABImageFactory.getInstance().getBitmap(this, R.mipmap.guide4);
        bitmaps[4] = ABImageFactory.getInstance().getBitmap(this, R.mipmap.guide5);

        rl_rootLayout.setBackground(new BitmapDrawable(bgBitmap));

        for( int i = 0; i < titles.length; ++ i ) {
            // Inflating with a null parent drops the root's layout params; the explicit params
            // passed to addView replace them.
            View view = LayoutInflater.from(this).inflate(R.layout.view_guide,null);

            TextView tv_guide_title = view.findViewById(R.id.tv_guide_title);
            TextView tv_guide_content = view.findViewById(R.id.tv_guide_content);
            ImageView iv_guide_img = view.findViewById(R.id.iv_guide_img);
            ShadowLayout sl_guide_img = view.findViewById(R.id.sl_guide_img);

            tv_guide_title.setText(titles[i]);
            tv_guide_content.setText(contents[i]);

            iv_guide_img.setBackground(new BitmapDrawable(bitmaps[i]));
            int w = bitmaps[i].getWidth();
            int h = bitmaps[i].getHeight();

            // The width follows the bitmap's aspect ratio; for example, a height of 1344 and a
            // 600x1200 bitmap give 1344 * 600 / 1200 = 672.
            int imgWidth = (int) (imgHeight * w * 1.0 / h);

            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) sl_guide_img.getLayoutParams();
            // The ShadowLayout grows by the shadow radius on each side so the image inside keeps
            // its full size; a radius of 10 adds 20 px to both width and height.
            imgParams.width = imgWidth + (int)( sl_guide_img.getShadowRadius() * 2f );
            imgParams.height = imgHeight + (int)( sl_guide_img.getShadowRadius() * 2f );
            sl_guide_img.setLayoutParams(imgParams);

            FrameLayout.LayoutParams imgParams2 = (FrameLayout.LayoutParams) iv_guide_img.getLayoutParams();
            imgParams2.width = imgWidth;
            imgParams2.height = imgHeight;
            iv_guide_img.setLayoutParams(imgParams2);

            // Each page is given the full screen width and height within the horizontal strip.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth, screenHeight);
            ll_layout.addView(view, p);
        }

        pc_pageControl.setPageSize(titles.length);
        pc_pageControl.setCurrentPage(0);
    }

    @OnClick(R.id.btn_skip)
    void toSkip(){
        Intent intent = new Intent(this, DCLoginActivity.class);
        startActivity(intent);
        DCApplication.getApplication().checkLoginState();
        finish();
    }

}
