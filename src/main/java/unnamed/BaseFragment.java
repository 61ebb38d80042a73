/*
 * Base fragment that inflates its layout once from getLayoutId and keeps the root view across view
 * re-creation. Order: onAttach stores the host if it is a BaseActivity, onCreateView inflates or
 * reuses the view and calls bindViews, then onViewCreated calls initViews. Progress, message and
 * toast calls go to the stored activity and do nothing when none is stored. onDestroyView hides
 * the keyboard and progress and unbinds the views, leaving rootView for the next onCreateView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentevel.app.ui.base.BaseActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected static final String TAG = BaseFragment.class.getCanonicalName();

    private BaseActivity activity;
    protected View rootView;
    private Unbinder unbinder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is off by default; a subclass turns it on itself after calling super.
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is stored; under any other host, activity stays null and the
        // forwarding methods below do nothing.
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
            this.activity.onFragmentAttached();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // rootView outlives onDestroyView, so a fragment returning from the back stack gets
            // its same view back and getLayoutId is used only on the first pass.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                unbinder = ButterKnife.bind(this, rootView);
            } else if (unbinder == null) {
                // Back from the back stack: the kept view was unbound in onDestroyView.
                unbinder = ButterKnife.bind(this, rootView);
            }

            // bindViews runs on every view creation, including when the kept view is reused.
            bindViews(rootView);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            // On any failure the exception is logged and the base Fragment's own view is returned;
            // onViewCreated, and so initViews, runs only if that view is non-null.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public abstract void initViews();
    public abstract void bindViews(View view);
    public abstract int getLayoutId();

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void showProgress() {
        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void showMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    @Override
    public void hideProgress() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    public void showToast(String message) {
        if (activity != null) {
            activity.showToast(message);
        }
    }


    @Override
    public void onDestroyView() {
        if (activity != null) {
            activity.hideKeyboard();
        }
        if (activity != null) {
            activity.hideProgress();
        }
        // Clearing unbinder marks the kept rootView as unbound, so the next onCreateView binds it
        // again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public WeatherSettings getSettings() {
        return AddressRepository.getInstance().getWeatherSettings();
    }
}
