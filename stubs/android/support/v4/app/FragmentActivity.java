// Stand-in for the support library's FragmentActivity (not served): an Activity that hosts
// support fragments through its FragmentManager and moves them along its own lifecycle.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

    private final FragmentManager fragmentManager = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.moveToState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.moveToState(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.moveToState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        fragmentManager.moveToState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragmentManager.moveToState(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.moveToState(Fragment.INITIALIZING);
        super.onDestroy();
    }

    /**
     * Hands a fragment's permission result back to it; the fragment's index rides in the high
     * bits of the request code, as Fragment.requestPermissions set it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The index is the list position at request time, so a removal meanwhile shifts it; the
        // library tracks the fragment itself.
        int index = (requestCode >> 16) - 1;
        if (index >= 0 && index < fragmentManager.getFragments().size()) {
            fragmentManager.getFragments().get(index)
                    .onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
