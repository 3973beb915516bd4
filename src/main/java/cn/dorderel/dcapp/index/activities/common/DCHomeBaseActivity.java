/*
 * Base for home screens that calls requestPermissions after the shared DCBaseActivity setup; that
 * method's body is empty, so the class otherwise behaves like DCBaseActivity.
 */
package cn.dorderel.dcapp.index.activities.common;

import android.os.Bundle;

public class DCHomeBaseActivity extends DCBaseActivity {
    private String TAG = DCHomeBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void requestPermissions(){
    }

}
