/*
 * Checks two DAOs against Robolectric's database. Standards must be stored per user and per the
 * query's leading argument, and offline rights must be kept one per standard next to the
 * standard's row. Each test begins with a new database helper.
 */
package cn.elvavel.www.smartstandard.db;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.Standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Before
    public void freshDatabase() throws Exception {
        // Clearing the static singleton makes the next DAO build a helper on this test's
        // application, so no helper from an earlier test carries over.
        Field instance = DB_Helper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Rows are filed under the current user number, as the end of the first test shows.
        BaseApp.setUserNo(1001);
    }

    private static Standard standard(int no, String stdid, String caption) {
        Standard s = new Standard();
        s.no = no;
        s.stdid = stdid;
        s.caption = caption;
        s.format = 3;
        s.canread = 1;
        s.eprice = 30f;
        s.publishdate = "2011-11-21";
        return s;
    }

    @Test
    public void topicalDaoKeepsEachUsersStandardsPerQuery() {
        TopicalDao dao = new TopicalDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.insertStandards(Arrays.asList(standard(10001, "GB 150.1-2011", "压力容器"),
                standard(10004, "GB 9706.1-2020", "医用电气设备")), 7, 0));

        // The rows come back in insert order.
        List<Standard> mine = dao.findByQuery(7, 0, 0, 0);
        assertEquals(2, mine.size());
        assertEquals("GB 150.1-2011", mine.get(0).stdid);
        assertEquals(30f, mine.get(0).eprice, 0.001f);
        assertEquals(0, dao.findByQuery(8, 0, 0, 0).size());

        // The same query under another user finds nothing, so the user number is part of the
        // lookup.
        BaseApp.setUserNo(2001);
        assertEquals(0, dao.findByQuery(7, 0, 0, 0).size());
    }

    @Test
    public void authDaoSavesOfflineRightsAndTheStandardBesideThem() {
        new TopicalDao(RuntimeEnvironment.getApplication())
                .insertStandards(Collections.singletonList(standard(10001, "GB 150.1-2011", "压力容器")), 7, 0);
        AuthDao dao = new AuthDao();
        assertEquals(0, dao.getDownloadCount(10001));

        dao.saveAuth(new Auth(10001, 1, 2048L, "2024-03-01 09:00:00"));
        // A second save for the same standard replaces the first: there is one row, it has the
        // newer size, and the download count is still 1.
        dao.saveAuth(new Auth(10001, 1, 4096L, "2024-03-02 09:00:00"));
        assertEquals(1, dao.countByStdNo(10001));
        assertEquals(4096L, dao.getAuth(10001).stdSize);
        assertEquals(1, dao.getDownloadCount(10001));
        // The caption comes from the TopicalDao row saved at the start, which is why that insert
        // comes first.
        assertEquals("压力容器", dao.getStandard(10001).caption);
        // The search matches within the stored standard's id; no right was saved for 9706.
        assertEquals(1, dao.searchAuths("150.1").size());
        assertEquals(0, dao.searchAuths("9706").size());

        dao.markForUpdate("10001");
        assertEquals(-2, dao.getCacheState(10001));

        dao.deleteAuths(Collections.singletonList(10001));
        assertNull(dao.getAuth(10001));
        assertEquals(0, dao.getAllAuths().size());
    }
}
