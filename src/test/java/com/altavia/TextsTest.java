/*
 * Checks three sentences assembled from strings: a shayari row's category line, a biography title,
 * and the delete prompt for one's own question.
 */
package com.altavia;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altavia.biography.ActivityBiographyDetail;
import com.altavia.questions.ActivityQuestion;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.altavia.QuoteTest.dashboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sentences that the code puts together from strings. */
@RunWith(RobolectricTestRunner.class)
public class TextsTest extends AppTest {

    @Test
    public void sentencesBuiltFromStringsReadRight() throws Exception {
        // a shayari in the Dashboard's list: its text, then "in" and its category
        String text = "Rain on the roof " + System.nanoTime();
        // Seeds a shayari in category "1" for user 801.
        ShayariTest.shayari("801", "1", text);
        NavLeftSidemenuActivity home = dashboard("801");
        home.findViewById(R.id.llShayari).performClick();
        // The category line shows on its own line after the text, e.g. "in Romantic" for category
        // "1".
        waitFor(() -> screen(home).contains(text + "\nin Romantic\n"));

        // a biography's title
        ActivityBiographyDetail biography = Robolectric.buildActivity(ActivityBiographyDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityBiographyDetail.class)
                        .putExtra("biographyId", "0").putExtra("user_name", "Tove Jansson")).setup().get();
        // The name from the intent extra gains a possessive "'s Biography".
        assertEquals("Tove Jansson's Biography", ((TextView) biography.findViewById(R.id.tvTitle)).getText().toString());

        // deleting one of my questions
        JsonObject question = new JsonObject();
        question.addProperty("function", "save_question");
        // login returns the user id stored with the question.
        question.addProperty("user_id", login("Asker"));
        question.addProperty("category", "1");
        question.addProperty("question", "Is it far?");
        ask("https://www.appsite.example/app/questioning.php", question);
        ActivityQuestion mine = Robolectric.buildActivity(ActivityQuestion.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityQuestion.class).putExtra("question_type", "my_question")).setup().get();
        ListView list = mine.findViewById(R.id.list_Questions);
        // Exactly one row, the question just saved.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvDelete).performClick();
        // dialogText is the failure message, so a mismatch shows the whole text. The question ends
        // its own line.
        assertTrue(dialogText(), dialogText().startsWith("Are you sure you want to delete this Question?\n"));
    }
}
