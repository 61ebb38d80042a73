/*
 * Shows a four-page guide in a ViewPager with a dot indicator and a next/finish button.
 * onViewCreated fills the guides list, hands it to GuidePagerAdapter, links the indicator to the
 * pager and listens for page changes. updateNavigation and onNextGuide both compare the current
 * page to guides.size() - 1 to choose between moving ahead and leaving. Views are bound in
 * onCreateView and released in onDestroyView through the stored unbinder, so the bound fields are
 * usable only between those two calls.
 */
package com.zentevel.app.ui.widget_guide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentevel.app.R;
import com.zentevel.app.ui.customviews.CirclePageIndicatorLockScreen;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuidePagerAdapter;
import unnamed.WidgetGuide;
import unnamed.BaseFragment;

public class AppWidgetsGuideFragment extends BaseFragment{

    private Unbinder unbinder;
    private GuidePagerAdapter adapter;
    /**
     * Shared by the adapter, updateNavigation and onNextGuide; loadGuides must fill it before any
     * of them reads it.
     */
    private List<WidgetGuide> guides = new ArrayList<>();
    @BindView(R.id.pager_widget_guide)
    ViewPager pagerWidgetGuide;
    @BindView(R.id.iv_next_guide)
    AppCompatImageView ivNextGuide;
    @BindView(R.id.tv_next_guide)
    TextView tvNextGuide;
    @BindView(R.id.circle_pager)
    CirclePageIndicatorLockScreen circlePager;
    public static AppWidgetsGuideFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_widgets_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circlePager.setStrokeColor(Color.BLUE);
        circlePager.setFillColor(Color.BLUE);
        // Guides are loaded before the adapter is built, because the adapter receives this same
        // list.
        loadGuides();
        adapter = new GuidePagerAdapter(getChildFragmentManager(), guides);
        pagerWidgetGuide.setAdapter(adapter);
        // The indicator takes its pages from the pager, so it is linked only after the adapter is
        // set.
        circlePager.setViewPager(pagerWidgetGuide);
        // The listener below reacts only to later page changes, so the first page's button is set
        // here; with four guides, page 0 gets the next text and chevron.
        updateNavigation(0);
        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateNavigation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadGuides() {
        // Clearing first means a recreated view still ends up with exactly four entries rather
        // than eight.
        guides.clear();
        guides.add(new WidgetGuide(getString(R.string.guide_1_desc), R.drawable.guide_1));
        guides.add(new WidgetGuide(getString(R.string.guide_2_desc), R.drawable.guide_2));
        guides.add(new WidgetGuide(getString(R.string.guide_3_desc), R.drawable.guide_3));
        guides.add(new WidgetGuide(getString(R.string.guide_4_desc), R.drawable.guide_4));
    }

    /**
     * With four guides the last index is 3, so position 3 shows the finish label with the done
     * icon and positions 0 to 2 show next with the chevron.
     */
    private void updateNavigation(int position) {
        if (position == guides.size() - 1) {
            tvNextGuide.setText(getString(R.string.finish));
            ivNextGuide.setImageResource(R.drawable.ic_done_white);
        } else {
            tvNextGuide.setText(getString(R.string.next));
            ivNextGuide.setImageResource(R.drawable.ic_chevron_right_orange);
        }
    }

    @OnClick(R.id.ll_menu)
    public void fakeClick() {

    }

    @OnClick(R.id.ll_next_guide)
    public void onNextGuide(){
        // On the last page the button leaves through the activity's back handling; otherwise it
        // moves one page ahead, and the pager then calls onPageSelected, which updates the button.
        if (pagerWidgetGuide.getCurrentItem() == guides.size() - 1) {
            getActivity().onBackPressed();
        } else {
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, so they must not be read after this point.
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_widgets_guide;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindViews(View view) {
    }
}
