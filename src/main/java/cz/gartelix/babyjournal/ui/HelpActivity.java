/*
 * Shows the help screen, whose two buttons hand off to other apps. One opens a help web page
 * through a view intent. The other opens a chooser of mail apps with a prefilled recipient and
 * subject. Up behaves like the back button.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through onBackPressed, so it leaves the same way as the system back key.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @OnClick(R.id.bFaq)
    public void bFaqClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.photo-diary.example/help/"));
        startActivity(intent);
    }

    @OnClick(R.id.bContactUs)
    public void bContactUsClick() {
        String[] to = {"support@photo-diary.example"};
        // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle mail;
        // recipient and subject come from the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Baby Journal for Android Feedback");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        // A null chooser title lets the system use its default title.
        startActivity(Intent.createChooser(intent, null));
    }
}
