/*
 * Builds one joke card from a list and an index that bindData sets before the view is created,
 * then wires the card's buttons. Like, report and delete all go through send, which posts the joke
 * id and the stored user id. On a "yes" answer, send updates the joke object in that list and the
 * card's icons. Delete also removes the joke and this fragment from the carousel activity's lists
 * and makes the activity refresh its pager.
 */
package com.altavia.jokes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.OnYNPress;
import com.altavia.view.OnComplete;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One joke card of JokeCarouselActivity: text, poster and likes, with like, report (delete on
 * one's own), post and share.
 */
public class JokeCarouselFragment extends Fragment {

    /**
     * bindData replaces this with the caller's list; until then it is empty, so get(position) in
     * onCreateView would throw.
     */
    private ArrayList<ListJokes> arrJokes = new ArrayList<ListJokes>();
    private int position;
    private TextView tvLikeCount;
    private ImageView ivLike, ivAbuse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        final ListJokes joke = arrJokes.get(position);
        final String userId = AppConstantData.getData(getActivity(), Constants.USER_ID);
        // The card counts as the user's own on the my_jokes list or when the poster id equals the
        // stored user id; in that case the report button becomes a delete button.
        final boolean mine = JokeCarouselActivity.strJokesType.equals("my_jokes") || joke.getPostedby().equals(userId);
        ((TextView) view.findViewById(R.id.tvDescription)).setText(joke.getDescription());
        ((TextView) view.findViewById(R.id.tvUserName)).setText(joke.getPosted_by_name());
        ((TextView) view.findViewById(R.id.tvTagLine)).setText(joke.getPosted_by_tagline());
        tvLikeCount = (TextView) view.findViewById(R.id.tvLikeCount);
        tvLikeCount.setText(joke.getTotal_like());
        ivLike = (ImageView) view.findViewById(R.id.ivLike);
        ivAbuse = (ImageView) view.findViewById(R.id.ivAbuse);
        // is_like "0" means not yet liked; any other value shows the liked icon.
        ivLike.setImageResource(joke.getIs_like().equals("0") ? R.drawable.ic_new_unlike_icon : R.drawable.ic_new_like_icon);
        if (mine)
            ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);
        else
            ivAbuse.setImageResource(joke.getIs_abuse().equals("0") ? R.drawable.ic_new_not_abuse_icon : R.drawable.ic_new_abuse_icon);

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id means nobody is logged in, so like, report, delete and
                // post all ask to log in first.
                if (userId.equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                } else if (joke.getIs_like().equals("0")) {
                    send("like");
                }
            }
        });
        ivAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId.equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                } else if (mine) {
                    // Deleting waits for "Yes" in the confirm dialog; any other answer leaves the
                    // joke in place.
                    DialogAlert.show_dialog_yes_no(getActivity(), getString(R.string.delete_message) + " Joke?", new OnYNPress() {
                        public void onYNButtonPress(String result) {
                            if (result.equals("Yes")) {
                                send("delete_joke");
                            }
                        }
                    });
                } else if (joke.getIs_abuse().equals("0")) {
                    // A report is sent only while is_abuse is "0", so a joke is reported at most
                    // once from this card.
                    send("add_abuse");
                }
            }
        });
        view.findViewById(R.id.ivPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId.equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                } else {
                    startActivity(new Intent(getActivity(), ActivityJokesPost.class));
                }
            }
        });
        view.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, joke.getDescription());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        return view;
    }

    /**
     * Must run before the view is created, since onCreateView and send both read the joke at pos
     * from this list.
     */
    public void bindData(ArrayList<ListJokes> arrayList, int pos) {
        this.arrJokes = arrayList;
        position = pos;
    }

    /** Sends "like", "add_abuse" or "delete_joke" for this joke and shows the outcome. */
    private void send(final String function) {
        // The joke is read again at position; the answer handler writes into this same object, so
        // the list item changes too.
        final ListJokes joke = arrJokes.get(position);
        JsonObject params = new JsonObject();
        params.addProperty("function", function);
        params.addProperty("joke_id", joke.getId());
        params.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.appserver.example/app/jokes.php", params, new OnComplete() {
            public void onRequestComplete(Exception error, String response) {
                try {
                    JSONObject json_res = new JSONObject(response);
                    // Any answer other than success "yes" shows the server's message and changes
                    // nothing; a parse failure is only printed.
                    if (!json_res.getString("success").equals("yes")) {
                        DialogAlert.show_dialog(getActivity(), json_res.getString("message"));
                    } else if (function.equals("like")) {
                        joke.setIs_like("1");
                        // The new count is taken from the server's data.total_like, not added
                        // locally, and is stored on the joke before it is shown.
                        joke.setTotal_like(json_res.getJSONObject("data").getString("total_like"));
                        ivLike.setImageResource(R.drawable.ic_new_like_icon);
                        tvLikeCount.setText(joke.getTotal_like());
                    } else if (function.equals("add_abuse")) {
                        joke.setIs_abuse("1");
                        ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);
                    } else {
                        // Both carousel lists lose their entry, matched with equals, before
                        // notifyViewPager, so the refresh sees them in step.
                        JokeCarouselActivity carousel = JokeCarouselActivity.getInstance();
                        carousel.arrJokes.remove(joke);
                        carousel.fragments.remove(JokeCarouselFragment.this);
                        carousel.notifyViewPager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
