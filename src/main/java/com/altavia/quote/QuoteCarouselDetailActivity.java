/*
 * Shows one quote, held as a ListJokes object, and lets the user like, report or share it.
 * onCreate reads the item from the arr extra, fills the texts and icons from its fields and binds
 * the buttons. Like and report go through send, which posts the quote id and the stored user id.
 * On a "yes" answer, send marks the item's flag and swaps the icon.
 */
package com.altavia.quote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.jokes.ListJokes;
import com.altavia.view.OnComplete;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One quote in full (opened from a carousel card or a list row under the "arr" extra): text,
 * poster, likes, with like, report and share.
 */
public class QuoteCarouselDetailActivity extends FragmentActivity {

    /**
     * The quote on screen; the like and report taps read its flags, and send sets them after a
     * successful answer.
     */
    private ListJokes listQuote;
    ImageView ivClose, ivLike, ivAbuse, ivShare;
    TextView tvDescription, tvUserName, tvTagLine, tvLikeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvTagLine = (TextView) findViewById(R.id.tvTagLine);
        tvLikeCount = (TextView) findViewById(R.id.tvLikeCount);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        ivAbuse = (ImageView) findViewById(R.id.ivAbuse);
        ivShare = (ImageView) findViewById(R.id.ivShare);

        // The carousel passes the item itself, the list adapter passes it as JSON text.
        Serializable arr = getIntent().getSerializableExtra("arr");
        // A String extra is parsed with Gson into a ListJokes; any other value is cast straight to
        // ListJokes.
        listQuote = arr instanceof String ? new Gson().fromJson((String) arr, ListJokes.class) : (ListJokes) arr;
        tvDescription.setText(listQuote.getDescription());
        tvUserName.setText(listQuote.getPosted_by_name());
        tvTagLine.setText(listQuote.getPosted_by_tagline());
        tvLikeCount.setText(listQuote.getTotal_like());
        // With the constant first, a null flag counts as not "0" and shows the liked icon instead
        // of throwing.
        ivLike.setImageResource("0".equals(listQuote.getIs_like()) ? R.drawable.ic_new_unlike_icon : R.drawable.ic_new_like_icon);
        ivAbuse.setImageResource("0".equals(listQuote.getIs_abuse()) ? R.drawable.ic_new_not_abuse_icon : R.drawable.ic_new_abuse_icon);

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id means no one is logged in, so the user is asked to log
                // in instead.
                if (AppConstantData.getData(QuoteCarouselDetailActivity.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(QuoteCarouselDetailActivity.this, getResources().getString(R.string.login_first));
                } else if (listQuote.getIs_like().equals("0")) {
                    send("like");
                }
            }
        });
        ivAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstantData.getData(QuoteCarouselDetailActivity.this, Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(QuoteCarouselDetailActivity.this, getResources().getString(R.string.login_first));
                } else if (listQuote.getIs_abuse().equals("0")) {
                    send("add_abuse");
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, listQuote.getDescription());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close acts like the back key and ends this screen.
                onBackPressed();
            }
        });
    }

    /** Sends "like" or "add_abuse" for this quote and marks it on success. */
    private void send(final String function) {
        JsonObject params = new JsonObject();
        params.addProperty("function", function);
        // The key here is quote_id, even though the item is held as a ListJokes.
        params.addProperty("quote_id", listQuote.getId());
        params.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.sample-host.example/app/quotes.php", params, new OnComplete() {
            public void onRequestComplete(Exception error, String response) {
                // A null response leaves the screen as it was, with no message.
                if (response == null) {
                    return;
                }
                try {
                    JSONObject json_res = new JSONObject(response);
                    // Only success "yes" changes anything; otherwise the server's message is
                    // shown, and a parse failure is printed and ignored.
                    if (!json_res.getString("success").equals("yes")) {
                        DialogAlert.show_dialog(QuoteCarouselDetailActivity.this, json_res.getString("message"));
                    } else if (function.equals("like")) {
                        listQuote.setIs_like("1");
                        ivLike.setImageResource(R.drawable.ic_new_like_icon);
                        // The shown count comes from data.total_like and is not written into
                        // listQuote, so the item's own total_like keeps its old value.
                        tvLikeCount.setText(json_res.getJSONObject("data").getString("total_like"));
                    } else {
                        // Reached only for add_abuse, the one other value send is called with.
                        listQuote.setIs_abuse("1");
                        ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
