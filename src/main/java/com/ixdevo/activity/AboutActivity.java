/*
 * Shows the about screen: onCreate inflates the layout, installs the toolbar as the action bar
 * with an up arrow and a title from AppConfig, and wires the license button to an
 * AboutLicenseClickListener that receives this activity. The up arrow is treated like the back
 * key, and every other menu item goes to the superclass.
 */
package com.ixdevo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.ixdevo.R;
import com.ixdevo.network.AppConfig;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolBar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolBar);
        // The assert runs only when assertions are enabled, so in a normal build it does not stop
        // a null action bar; it is the setSupportActionBar call above that supplies one.
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppConfig.aboutUsTab);

        Button license = (Button) findViewById(R.id.license);

        license.setOnClickListener(new AboutLicenseClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Starts as true so the home case reports the item as consumed; only the default case
        // takes the superclass's answer.
        boolean returnVal = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnVal = super.onOptionsItemSelected(menuItem);
        }
        return returnVal;
    }
}
