/*
 * Tests CitiesDBHelper through its singleton, built with the Robolectric application. One test
 * checks the reference data that WelcomeActivity seeds. Others check inserting, updating, paging,
 * counting and deleting system messages, and replacing request items per role. AppTestBase clears
 * the helper's static instance before each test, so each test gets the helper anew.
 */
package com.melmevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melmevia.AppTestBase;
import com.melmevia.pojo.SystemMsgStatisticVo;
import com.melmevia.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CitiesDBHelperTest extends AppTestBase {

    private CitiesDBHelper db() {
        return CitiesDBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The time string's last digit is messageid % 9 + 1, so ids 1 and 10 both give 2. Content,
     * type and read flag are taken as given.
     */
    private static SystemMessage message(int messageid, int type, int isread, String content) {
        return new SystemMessage(null, messageid, type, content, "2026-12-0" + (messageid % 9 + 1), "", isread, "1");
    }

    @Test
    public void welcomeSeedsEveryTableOnceAndSplitsHotCities() {
        // setup() runs the activity through create, start and resume, and the seeding checked
        // below happens during that.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        CitiesDBHelper db = db();
        assertEquals(12, db.getAllSubject().size());
        assertEquals(15, db.getAllGrade().size());
        assertEquals(4, db.getAllDistance().size());
        assertEquals("初中", db.getGradebyID(1103).getGradeName());
        assertEquals(4, db.getAllDictionarieByType("wallettype").size());
        assertEquals("4", db.getDictionariebyName("本科", "education").get(0).getKey());
        assertEquals("高级教师", db.getDictionarieID(3, "rank").getValue());
        // Lookups are keyed by both the number and the type. Key 3 exists under "rank" but gives
        // null under "education".
        assertEquals(null, db.getDictionarieID(3, "education"));

        List<String> hot = new ArrayList<>();
        for (Citydata c : db.findHotCity()) {
            hot.add(c.getCode());
        }
        // findHotCity and getAllCitydata return disjoint sets. The hot codes appear only in the
        // first, and every city in the second has hotflag 0.
        assertTrue(hot.containsAll(Arrays.asList("010", "020", "021", "0755")));
        for (Citydata c : db.getAllCitydata()) {
            assertEquals(Integer.valueOf(0), c.getHotflag());
            assertTrue(!hot.contains(c.getCode()));
        }
        // This is the total across all dictionary types, including the wallettype, education and
        // rank entries read above.
        assertEquals(19, db.getAllDictionarie().size());
    }

    @Test
    public void systemMessageRepeatKeepsReadFlagAndCountsUnreadByType() {
        CitiesDBHelper db = db();
        db.insertSystemMsgIfNotExist(message(1, 1, 0, "first"));
        db.insertSystemMsgIfNotExist(message(2, 1, 0, "second"));
        db.insertSystemMsgIfNotExist(message(3, 3, 0, "third"));
        // Pages are ordered newest first, so index 0 is message 2 and index 1 is message 1
        // (content "first").
        SystemMessage read = db.findSysMsgByPage("1", 1, 1, 10).get(1);
        read.setIsread(1);
        db.updateSystemMessage(read);

        // The same message again, unread and with new text: one row stays, read, with the new text.
        db.insertSystemMsgIfNotExist(message(read.getMessageid(), 1, 0, "again"));
        List<SystemMessage> type1 = db.findSysMsgByPage("1", 1, 1, 10);
        assertEquals(2, type1.size());
        // The stored read flag wins over the incoming 0, while the content is replaced.
        assertEquals(Integer.valueOf(1), type1.get(1).getIsread());
        assertEquals("again", type1.get(1).getMessagecontent());

        List<SystemMsgStatisticVo> stats = db.getSystemStatisticInfo("1");
        assertEquals(2, stats.size());
        assertEquals(1, stats.get(0).getMessagetype());
        // Type 1 now has message 1 read and message 2 unread, so the count is 1. The last content
        // is message 2's, the newest of that type.
        assertEquals(1, stats.get(0).getUnreadcount());
        assertEquals("second", stats.get(0).getLastmessagecontent());
        assertEquals(3, stats.get(1).getMessagetype());
        assertEquals(1, stats.get(1).getUnreadcount());
        // Statistics are filtered by the key passed in, and no message was stored under "2".
        assertTrue(db.getSystemStatisticInfo("2").isEmpty());

        // This deletes index 0, message 2, leaving only message 1 in type 1.
        db.deleteSystemMessage(type1.get(0));
        assertEquals(1, db.findSysMsgByPage("1", 1, 1, 10).size());
    }

    @Test
    public void systemMessagesPageNewestFirst() {
        CitiesDBHelper db = db();
        for (int i = 1; i <= 25; i++) {
            db.insertSystemMsgIfNotExist(message(i, 2, 0, "m" + i));
        }
        // 25 messages with page size 10: page 1 holds ids 25 to 16, page 2 holds 15 to 6, and page
        // 3 holds the last 5, ending with id 1.
        List<SystemMessage> page1 = db.findSysMsgByPage("1", 2, 1, 10);
        List<SystemMessage> page3 = db.findSysMsgByPage("1", 2, 3, 10);
        assertEquals(10, page1.size());
        assertEquals("m25", page1.get(0).getMessagecontent());
        assertEquals(5, page3.size());
        assertEquals("m1", page3.get(4).getMessagecontent());
    }

    @Test
    public void requestItemIsReplacedPerRole() {
        CitiesDBHelper db = db();
        db.addOrUpdateRequestItemByRoleId(new RequestItem(null, 1, "{\"a\":1}", null, "1"), 1);
        // A second call for role 1 replaces the first row instead of adding one, so only the later
        // JSON is read back.
        db.addOrUpdateRequestItemByRoleId(new RequestItem(null, 1, "{\"a\":2}", null, "1"), 1);
        RequestItem item = db.getRequestItemByRoleId(1);
        assertNotNull(item);
        assertEquals("{\"a\":2}", item.getJsondata());
        // A role with no stored item gives null, not an empty item.
        assertEquals(null, db.getRequestItemByRoleId(2));
    }
}
