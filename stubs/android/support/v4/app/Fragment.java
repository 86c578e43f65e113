// Stand-in for the support library's Fragment (not served): a piece of an activity's screen with
// its own view and lifecycle, driven by its FragmentManager.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    FragmentManager manager;
    int containerId;
    String tag;
    boolean hidden;
    private int state = INITIALIZING;
    private View view;
    private Bundle arguments;
    private FragmentManager childManager;

    public FragmentActivity getActivity() {
        return manager == null ? null : manager.activity;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Resources getResources() {
        return getActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final boolean isAdded() {
        return manager != null && state >= CREATED;
    }

    /**
     * Added, not hidden, and its view shown.
     */
    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final Fragment getParentFragment() {
        return manager == null ? null : manager.parent;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(getActivity(), this);
            childManager.moveToState(state);
        }
        return childManager;
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Asks through the activity; the result comes back to this fragment's
     * onRequestPermissionsResult.
     */
    public final void requestPermissions(String[] permissions, int requestCode) {
        // Only fragments in the activity's own manager get an index. Any other fragment gets -1,
        // so the code is just requestCode and its result reaches the activity. The library
        // delivers results to nested fragments too.
        int index = getActivity().getSupportFragmentManager().getFragments().indexOf(this);
        // High bits of requestCode are dropped without notice, where the library throws
        // IllegalArgumentException for a code above 16 bits.
        getActivity().requestPermissions(permissions, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    void moveToState(int newState) {
        while (state < newState) {
            state++;
            switch (state) {
                case CREATED:
                    onAttach(getActivity());
                    // The arguments bundle goes where the library passes saved state, which is
                    // null for a new fragment, so onCreate here sees a non-null bundle whenever
                    // arguments were set.
                    onCreate(arguments);
                    break;
                case VIEW_CREATED:
                    createView();
                    break;
                case STARTED:
                    onStart();
                    break;
                default:
                    onResume();
                    break;
            }
            if (childManager != null) {
                childManager.moveToState(state);
            }
        }
        while (state > newState) {
            if (childManager != null) {
                childManager.moveToState(state - 1);
            }
            switch (state) {
                case RESUMED:
                    onPause();
                    break;
                case STARTED:
                    onStop();
                    break;
                case VIEW_CREATED:
                    onDestroyView();
                    if (view != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    view = null;
                    break;
                default:
                    onDestroy();
                    onDetach();
                    break;
            }
            state--;
        }
    }

    private void createView() {
        ViewGroup container = containerId == 0 ? null : (ViewGroup) getActivity().findViewById(containerId);
        view = onCreateView(LayoutInflater.from(getActivity()), container, null);
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            if (hidden) {
                view.setVisibility(View.GONE);
            }
            onViewCreated(view, null);
        }
        onActivityCreated(null);
    }
}
