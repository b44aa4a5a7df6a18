/*
 * Signs in, opens the checklists view in the example and checks it. The organization's two
 * checklists are listed with "type: name" labels, and the filter box matches whatever the case.
 * Opening one lists its items; clicking an item's checkbox marks that item's model object checked,
 * and the mark is still there when the checklist is opened again.
 */
package com.renrirel.knownuggetssdk.example;

import static com.renrirel.knownuggetssdk.example.NotificationViewsTest.show;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.view.activities.KnowNuggetsFeed.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.ChecklistItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organization's checklists, opened through the SDK's example: filtered, opened, an item ticked. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistViewsTest {

  /**
   * Renders the row with a null convertView; each checklist row is itself the TextView holding the
   * label.
   */
  private static String label(ListView list, int i) {
    return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
  }

  @Test
  public void checklistsFilterOpenAndTick() throws InterruptedException {
    signIn();
    open();
    ViewExampleActivity example = show("checklist.ChecklistsView");
    ListView lists = example.findViewById(R.id.checklistView);
    // only the organization's, ordered by "type: name"
    await(() -> lists.getAdapter() != null && lists.getCount() == 2);
    assertEquals("Daily: Starting the shift", label(lists, 0));
    assertEquals("Weekly: Bike check", label(lists, 1));
    EditText filter = example.findViewById(R.id.filterBar);
    filter.setText("nothing like it");
    await(() -> lists.getCount() == 0);
    // "BIKE" in capitals still matches "Weekly: Bike check", so the filter ignores case.
    filter.setText("BIKE");
    await(() -> lists.getCount() == 1);
    // An empty filter restores both checklists.
    filter.setText("");
    await(() -> lists.getCount() == 2);

    // Opens row 0, the daily checklist, whose name fills checklistName.
    lists.performItemClick(null, 0, 0);
    assertEquals("Starting the shift", ((TextView) example.findViewById(R.id.checklistName)).getText().toString());
    ListView items = example.findViewById(R.id.checklistItemView);
    assertEquals(3, items.getCount());
    // Each item row is the CheckBox itself; row 1 of the three is the one clicked.
    CheckBox bag = (CheckBox) items.getAdapter().getView(1, null, items);
    assertEquals("Delivery bag clean", bag.getText().toString());
    bag.performClick();
    // The click updates item 1's model, while item 0 stays unchecked.
    assertTrue(((ChecklistItem) items.getItemAtPosition(1)).isChecked());
    assertFalse(((ChecklistItem) items.getItemAtPosition(0)).isChecked());
    // the ticked item is kept in the checklist when it is opened again
    lists.performItemClick(null, 0, 0);
    // The item list is looked up again after reopening rather than reusing the earlier reference.
    ListView again = example.findViewById(R.id.checklistItemView);
    assertTrue(((ChecklistItem) again.getItemAtPosition(1)).isChecked());
  }
}
