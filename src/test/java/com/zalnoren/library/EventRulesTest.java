/*
 * Checks, without any server, the adapters and parsers behind the event screens: how
 * SectionRowListAdapter numbers header and row positions and keeps them in step with its filter,
 * how row filters treat null queries and rows added later, how Pool, PoolTeam and Team parse JSON
 * with keys absent, and how PoolRowListAdapter lays out rule columns. items and cells flatten an
 * adapter or a row into strings, so one assertEquals compares a whole layout. Android's Filter
 * works in the background, so filter waits for the expected count before reading.
 */
package com.zalnoren.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.*;
import com.zalnoren.data.*;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the event screens rest on: sectioned positions and search, row filters, pool and team parsing, pool rule columns. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
  /**
   * Lenient JSON with unquoted keys and single quotes, which org.json accepts; the parcel check
   * turns ShowRoster to true by replacing the text "false".
   */
  private static final String TEAM = "{Id:7,Name:'Pumas',Division:'U14',DivisionId:12,EventId:101,ShowRoster:false}";

  /** Each position's item ("#" before a header), and what its view shows when that differs. */
  private static List<String> items(SectionRowListAdapter adapter) throws Exception {
    List<String> items = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // convertView and parent are null, so each view is inflated fresh.
      View row = adapter.getView(i, null, null);
      // Disabled positions are headers whose view is itself the TextView; enabled rows keep their
      // text in Row_Title.
      String shown = ((TextView) (adapter.isEnabled(i) ? row.findViewById(R.id.Row_Title) : row)).getText().toString();
      // A header "U12" becomes "#U12"; a row whose shown text differs from its item gets " shows
      // <text>" added, so any mismatch shows up in the list.
      items.add((adapter.isEnabled(i) ? "" : "#") + adapter.getItem(i) + (shown.equals(adapter.getItem(i)) ? "" : " shows " + shown));
    }
    return items;
  }

  private static List<String> filter(SectionRowListAdapter adapter, String query, int count) throws Exception {
    adapter.getFilter().filter(query);
    // The wait is on the count and not on time, so the caller must pass the number of positions in
    // the result, headers included.
    AppTestSupport.waitFor(() -> adapter.getCount() == count);
    return items(adapter);
  }

  @Test public void sectionPositionsCountHeadersAndFollowTheSearch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    SectionRowListAdapter adapter = new SectionRowListAdapter(context);
    adapter.addSection("U12", new RowListAdapter(asList("Lions", "Hawks"), context));
    adapter.addSection("U14", new RowListAdapter(asList("Pumas", "Wolves", "Comets"), context));
    // Seven positions: the U12 header with 2 rows, then the U14 header with 3 rows; position 7 is
    // one past the end and gives null instead of throwing.
    assertEquals(asList("#U12", "Lions", "Hawks", "#U14", "Pumas", "Wolves", "Comets"), items(adapter));
    assertNull(adapter.getItem(7));
    // Matching is a case-insensitive substring test: "W" hits Hawks and Wolves, and a header stays
    // only while its section has a match, which gives 4 positions.
    assertEquals(asList("#U12", "Hawks", "#U14", "Wolves"), filter(adapter, "W", 4));
    // U12 has no match, so its header goes as well, leaving 2.
    assertEquals(asList("#U14", "Pumas"), filter(adapter, "pum", 2));
    // An empty query restores all 7 positions, with Comets back in the last one.
    assertEquals("Comets", filter(adapter, "", 7).get(6));
  }

  /** A null query restores every row, like an empty one; rows added later stay through a search. */
  @Test public void rowFiltersRestoreOnANullQueryAndKeepAddedRows() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    List<Division> rows = new ArrayList<>(asList(Division.getDivision(new JSONObject("{Name:'U12 Boys'}"))));
    DivisionRowListAdapter divisions = new DivisionRowListAdapter(rows, context);
    divisions.addItem(Division.getDivision(new JSONObject("{Name:'U14 Girls'}")));
    EventRowListAdapter events = new EventRowListAdapter(asList(Event.getEvent(new JSONObject("{Name:'Cup',Location:'Lakeside'}")),
        Event.getEvent(new JSONObject("{Name:'Camp',Location:'Pine Valley'}"))), context);
    for (BaseAdapter adapter : asList(divisions, events)) {
      ((Filterable) adapter).getFilter().filter("y");
      AppTestSupport.waitFor(() -> adapter.getCount() == 1);
      ((Filterable) adapter).getFilter().filter(null);
      AppTestSupport.waitFor(() -> adapter.getCount() == 2);
    }
    // Order survives the round trip: the added division is still second.
    assertEquals("U14 Girls", divisions.getItem(1).getName());
    SectionRowListAdapter sections = new SectionRowListAdapter(context);
    sections.addSection("U12", new RowListAdapter(asList("Lions"), context));
    // Filters down to nothing before clearing, so the next steps show that sections added after
    // clear are not hidden by the old query.
    filter(sections, "x", 0);
    sections.clear();
    sections.addSection("U14", new RowListAdapter(asList("Pumas", "Wolves"), context));
    // "wol" keeps U14 with Wolves only: 2 positions.
    assertEquals(asList("#U14", "Wolves"), filter(sections, "wol", 2));
    sections.addSection("U16", new RowListAdapter(asList("Owls"), context));
    // A section added after a search appears once the query is emptied: the 3 earlier positions
    // plus the new header and Owls make 5, with Owls at position 4.
    assertEquals("Owls", filter(sections, "", 5).get(4));
  }

  @Test public void poolsAndTeamsParseWithMissingKeys() throws Exception {
    // Null, and an object without the list key, both give an empty list instead of null or an
    // exception.
    assertEquals(0, Pool.getPools(null).size() + Pool.getPools(new JSONObject()).size());
    Pool pool = Pool.getPool(new JSONObject("{Id:4,Name:'A',Teams:[{}]}"));
    PoolTeam team = pool.getPoolTeams().get(0);
    // An empty team object gives place "-", a null number and team, and an empty rule list; a pool
    // without Label or Rules gives a null label and no rules.
    assertEquals(asList(null, 0, "-", null, null, 0),
        asList(pool.getLabel(), pool.getPoolRules().size(), team.getPlace(), team.getNumber(), team.getTeam(), team.getPoolRules().size()));
    assertNull(Pool.getPool(new JSONObject("{Name:'A'}")).getName());
    // A rule with only a Label keeps a null value.
    assertNull(PoolTeam.getPoolTeam(new JSONObject("{Rules:[{Label:'GD'}]}")).getPoolRules().get(0).getValue());

    assertEquals(0, Team.getTeamsByDivision(null).size() + Team.getTeamsByDivision(new JSONObject()).size());
    // Of three groups, the one without List stays as an empty group, the one without Name is
    // dropped, and in U14 the bare 5 is skipped, leaving Pumas alone.
    List<GroupList> groups = Team.getTeamsByDivision(new JSONObject("{Groups:[{Name:'U12'},{List:[]},{Name:'U14',List:[" + TEAM + ",5]}]}"));
    assertEquals(2, groups.size());
    assertEquals(asList("U12", 0, "U14", 1, "Pumas"), asList(groups.get(0).getName(), groups.get(0).getList().size(),
        groups.get(1).getName(), groups.get(1).getList().size(), ((Team) groups.get(1).getList().get(0)).getName()));
    Parcel parcel = Parcel.obtain();
    Team.getTeam(new JSONObject(TEAM.replace("false", "true"))).writeToParcel(parcel, 0);
    // A Parcel reads from its current position, so it has to be rewound after writing before the
    // Team can read it back.
    parcel.setDataPosition(0);
    assertTrue(new Team(parcel).isShowRoster());
  }

  /** Each line of a pool row: number, team, the six rule columns ("_" when gone), place. */
  private static List<String> cells(View row) {
    List<String> lines = new ArrayList<>();
    ViewGroup teams = (ViewGroup) row.findViewById(R.id.pool_teams);
    int[] ids = { R.id.pool_number, R.id.pool_team, R.id.pool_rule1, R.id.pool_rule2, R.id.pool_rule3, R.id.pool_rule4, R.id.pool_rule5, R.id.pool_rule6, R.id.pool_place };
    for (int i = 0; i < teams.getChildCount(); i++) {
      List<String> line = new ArrayList<>();
      for (int id : ids) {
        TextView cell = (TextView) teams.getChildAt(i).findViewById(id);
        // A cell that is not VISIBLE is recorded as "_", which keeps a hidden column distinct from
        // empty text.
        line.add(cell.getVisibility() == View.VISIBLE ? cell.getText().toString() : "_");
      }
      lines.add(String.join(",", line));
    }
    return lines;
  }

  @Test public void poolRuleColumnsAreRightAlignedAndAtMostSix() throws Exception {
    // Seven rule labels, one more than the six columns.
    String seven = "[{Label:'L1'},{Label:'L2'},{Label:'L3'},{Label:'L4'},{Label:'L5'},{Label:'L6'},{Label:'L7'}]";
    Pool pool = Pool.getPool(new JSONObject("{Id:1,Name:'A',Rules:" + seven + ",Teams:[{Number:'3',Team:" + TEAM
        + ",Rules:[{Value:'2-0'},{Value:null}]},{Number:'4',Rules:" + seven.replace("Label", "Value") + "}]}"));
    // With null convertView and parent, getView builds the whole pool row, one child of pool_teams
    // per line.
    View row = new PoolRowListAdapter(asList(pool), Robolectric.buildActivity(EventActivity.class).get()).getView(0, null, null);
    assertEquals("A", ((TextView) row.findViewById(R.id.pool_name)).getText().toString());
    // Header line: empty number and team, labels L1 to L6 with L7 dropped, empty place. Pumas
    // line: the number prefixed by the pool name, A3; its two values fill the last two columns as
    // "2-0" and "-" for null with the first four hidden, so values line up on the right; a missing
    // place shows "-". The team-less line shows six of its seven values.
    assertEquals(asList(",,L1,L2,L3,L4,L5,L6,", "A3,Pumas,_,_,_,_,2-0,-,-", "A4,,L1,L2,L3,L4,L5,L6,-"), cells(row));
  }
}
