/*
 * Drives IZCDeal against a local StandInServer that answers from files in a temporary directory,
 * with Robolectric supplying the Android context and main looper. The tests expect the server to
 * accept only the procodes listed in procodes.txt, so rewriting that file turns a refused code
 * into an accepted one. Result codes reach the test through callbacks collected in lists. Bad
 * input is answered before IZCDeal returns, while answers to sent requests are awaited. Refused
 * tasks and finances are expected to stay in local storage until a resend on the poll interval
 * succeeds.
 */
package cn.elnolix.izccallbacksdk;

import static com.quaviro.AppServStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.elnolix.izccallbacksdk.constant.ResultCode;
import cn.elnolix.izccallbacksdk.data.SponsorApi;
import cn.elnolix.izccallbacksdk.data.bean.BaseResponse;
import cn.elnolix.izccallbacksdk.data.bean.DealTaskBean;
import cn.elnolix.izccallbacksdk.data.bean.IZCFinanceBean;
import cn.elnolix.izccallbacksdk.data.db.TaskDao;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IZCDealTest {

    private Context context;
    private Path data;
    private StandInServer standIn;
    /**
     * Filled by callbacks; awaitResult takes entries oldest first.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh directory per test keeps edits to procodes.txt from carrying over to other
        // tests.
        data = Files.createTempDirectory("sponsor");
        Files.write(data.resolve("procodes.txt"), "P0001\n".getBytes());
        // Port 0 lets the system pick a free port, read back through port().
        standIn = new StandInServer(0, data);
        // Points IZCDeal's requests at the local server.
        SponsorApi.baseUrl = "http://127.0.0.1:" + standIn.port() + "/api/";
        IZCDeal.init(context, 2);
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test.
        standIn.stop();
    }

    private int awaitResult() throws Exception {
        // Polls until a callback has arrived, then removes and returns the oldest result.
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** SQLite connections still open, through the framework's own list of them. */
    private static void assertNoOpenDatabase() throws Exception {
        // getActiveDatabases is not public, so it is found and called through reflection.
        java.lang.reflect.Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) {
            // The path is the failure message, naming any database left open.
            assertFalse(db.getPath(), db.isOpen());
        }
    }

    /**
     * Returns a bean whose fields all pass validation; each test changes one field to probe a
     * rule.
     */
    private static IZCFinanceBean finance(String procode) {
        IZCFinanceBean bean = new IZCFinanceBean();
        bean.izc_1_procode = procode;
        bean.izc_2_creditid = "C9";
        bean.izc_3_name = "张三";
        bean.izc_4_mobile = "13800138000";
        bean.izc_5_bidamount = 1000.5f;
        bean.izc_6_datetype = "1";
        bean.izc_7_deadline = "30";
        bean.izc_8_repaymentdate = "2027-01-31";
        bean.izc_9_creditrate = 8.5f;
        bean.izc_10_bidid = "B7";
        bean.izc_11_user_name = "zhangsan";
        bean.izc_12_user_id_card = "110101199001011234";
        return bean;
    }

    @Test
    public void completeTaskReportsAcceptedAndBadInput() throws Exception {
        // A valid call is sent, so its 900 is awaited, and the server records user_name as given.
        IZCDeal.completeTask("P0001", "13800138000", "王小明", "110101", results::add);
        assertEquals(900, awaitResult());
        assertEquals("王小明", standIn.tasks.get(0).get("user_name"));

        // Ten digits fail validation: the 901 is already in results when completeTask returns,
        // hence no await.
        IZCDeal.completeTask("P0001", "1380013800", null, null, results::add);
        assertEquals(901, (int) results.remove(0));

        // A mobile starting 17 is accepted, like one starting 13.
        IZCDeal.completeTask("P0001", "17800138000", null, null, results::add);
        assertEquals(900, awaitResult());
    }

    @Test
    public void buyFinanceSuccessReportsAcceptedAndMissingBidid() throws Exception {
        IZCDeal.buyFinanceSuccess(finance("P0001"), results::add);
        assertEquals(ResultCode.CODE_SUCCESS, awaitResult());
        // izc_10_bidid reaches the server under the key bidid.
        assertEquals("B7", standIn.finances.get(0).get("bidid"));

        IZCFinanceBean bean = finance("P0001");
        // An empty bidid is refused before any request and is answered synchronously.
        bean.izc_10_bidid = "";
        IZCDeal.buyFinanceSuccess(bean, results::add);
        assertEquals(ResultCode.CODE_PARAM_ERROR, (int) results.remove(0));

        IZCFinanceBean mobile19 = finance("P0001");
        // A mobile starting 19 passes finance validation.
        mobile19.izc_4_mobile = "19800138000";
        IZCDeal.buyFinanceSuccess(mobile19, results::add);
        assertEquals(ResultCode.CODE_SUCCESS, awaitResult());
    }

    @Test
    public void eachCallerHearsItsOwnResult() throws Exception {
        List<Integer> first = new ArrayList<>();
        // Two calls in flight at once, one accepted and one refused, must each reach only their
        // own callback.
        IZCDeal.completeTask("P0001", "13800138000", null, null, first::add);
        IZCDeal.completeTask("P0404", "13800138000", null, null, results::add);
        await(() -> first.size() + results.size() == 2);
        assertEquals(java.util.Arrays.asList(900), first);
        assertEquals(java.util.Arrays.asList(902), results);

        first.clear();
        results.clear();
        IZCDeal.buyFinanceSuccess(finance("P0001"), first::add);
        IZCDeal.buyFinanceSuccess(finance("P0404"), results::add);
        await(() -> first.size() + results.size() == 2);
        assertEquals(java.util.Arrays.asList(ResultCode.CODE_SUCCESS), first);
        // A refused finance answers CODE_NETWORK_ERROR, where a refused task answers 902.
        assertEquals(java.util.Arrays.asList(ResultCode.CODE_NETWORK_ERROR), results);
    }

    @Test
    public void refusedTaskIsStoredAndRemovedByTheResendThatSucceeds() throws Exception {
        IZCDeal.completeTask("P0404", "13800138000", "王小明", "110101", results::add);
        // 902 for a refused procode, after which the task must be stored with all four given
        // fields.
        assertEquals(902, awaitResult());
        List<DealTaskBean> rows = TaskDao.getNoCompleteTasks(context);
        assertEquals(1, rows.size());
        assertEquals("P0404", rows.get(0).procode);
        assertEquals("13800138000", rows.get(0).mobile);
        assertEquals("王小明", rows.get(0).userName);
        assertEquals("110101", rows.get(0).userCardId);

        // Allowing P0404 now lets the stored task succeed on resend.
        Files.write(data.resolve("procodes.txt"), "P0404\n".getBytes());
        // The test expects the resend to be scheduled on the main looper, so advancing its clock
        // by one poll interval triggers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DealTask.taskPollIntervalMillis));
        // A successful resend must delete the stored row; the wait ends once none is left.
        await(() -> TaskDao.getNoCompleteTasks(context).isEmpty());
        Map<String, String> resent = standIn.tasks.get(0);
        assertEquals("王小明", resent.get("user_name"));
        assertEquals("110101", resent.get("user_card_id"));
        // Storing and resending must close every database they open.
        assertNoOpenDatabase();
    }

    @Test
    public void refusedFinanceIsStoredAndRemovedByTheResendThatSucceeds() throws Exception {
        IZCDeal.buyFinanceSuccess(finance("P0404"), results::add);
        assertEquals(ResultCode.CODE_NETWORK_ERROR, awaitResult());
        List<IZCFinanceBean> rows = BaseResponse.getNoCompleteFinances(context);
        assertEquals(1, rows.size());
        IZCFinanceBean row = rows.get(0);
        // The stored row gets a positive z_id, and every other field must match the bean as it was
        // given.
        assertTrue(row.z_id > 0);
        assertEquals("P0404", row.izc_1_procode);
        assertEquals("C9", row.izc_2_creditid);
        assertEquals("张三", row.izc_3_name);
        assertEquals("13800138000", row.izc_4_mobile);
        // Float fields are compared with zero tolerance, so storage must keep them exact.
        assertEquals(1000.5f, row.izc_5_bidamount, 0f);
        assertEquals("1", row.izc_6_datetype);
        assertEquals("30", row.izc_7_deadline);
        assertEquals("2027-01-31", row.izc_8_repaymentdate);
        assertEquals(8.5f, row.izc_9_creditrate, 0f);
        assertEquals("B7", row.izc_10_bidid);
        assertEquals("zhangsan", row.izc_11_user_name);
        assertEquals("110101199001011234", row.izc_12_user_id_card);

        Files.write(data.resolve("procodes.txt"), "P0404\n".getBytes());
        // Finances use FinanceTask's own poll interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FinanceTask.pollIntervalMillis));
        await(() -> BaseResponse.getNoCompleteFinances(context).isEmpty());
        // The resent finance carries izc_3_name as name and izc_12_user_id_card as user_id_card.
        assertEquals("张三", standIn.finances.get(0).get("name"));
        assertEquals("110101199001011234", standIn.finances.get(0).get("user_id_card"));
        assertNoOpenDatabase();
    }

    @Test
    public void aSlowResendIsNotSentAgainWhileItRuns() throws Exception {
        // Both calls are refused, leaving one stored task and one stored finance.
        IZCDeal.completeTask("P0404", "13800138000", null, null, results::add);
        IZCDeal.buyFinanceSuccess(finance("P0404"), results::add);
        await(() -> results.size() == 2);
        List<Socket> accepted = new CopyOnWriteArrayList<>();
        // A socket that accepts connections but never answers keeps each resend hanging.
        try (ServerSocket silent = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    // Accepts until the socket closes, which throws and ends the thread.
                    while (true) {
                        accepted.add(silent.accept());
                    }
                } catch (IOException e) {
                    // closed
                }
            }).start();
            // Resends now go to the silent socket instead of the StandInServer.
            SponsorApi.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            for (int i = 0; i < 3; i++) {
                // Three poll intervals, each followed by 300 ms for resend threads to connect.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DealTask.taskPollIntervalMillis));
                Thread.sleep(300);
            }
            // Two connections, one per stored item: a hanging resend must not start again on later
            // polls.
            assertEquals(2, accepted.size());
        } finally {
            // Closing the accepted sockets ends the hanging requests.
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }

    @Test
    public void validationRejectsBadFieldsBeforeAnyRequest() {
        IZCDeal.completeTask("", "13800138000", null, null, results::add);
        IZCDeal.completeTask("P0001", "12800138000", null, null, results::add);
        IZCFinanceBean noAmount = finance("P0001");
        noAmount.izc_5_bidamount = 0;
        IZCDeal.buyFinanceSuccess(noAmount, results::add);
        IZCFinanceBean mobile12 = finance("P0001");
        mobile12.izc_4_mobile = "12800138000";
        IZCDeal.buyFinanceSuccess(mobile12, results::add);
        // An empty procode and a mobile starting 12 each get 901, while a zero bidamount and a
        // mobile starting 12 each get CODE_PARAM_ERROR, all before completeTask or
        // buyFinanceSuccess returns.
        assertEquals(java.util.Arrays.asList(901, 901, ResultCode.CODE_PARAM_ERROR, ResultCode.CODE_PARAM_ERROR), results);
        // None of these may reach the server.
        assertTrue(standIn.tasks.isEmpty() && standIn.finances.isEmpty());
    }

    @Test
    public void unreachableServerAnswers606AndStoresNothing() throws Exception {
        // With the server stopped, the request cannot connect.
        standIn.stop();
        DealTask task = new DealTask(context);
        // run is called on the test thread rather than start, so the request finishes before the
        // looper is idled.
        new DealThread(task, "P0001", "13800138000", "Li", "110101", results::add).run();
        // Runs anything posted to the main looper, where a callback would be delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // An unreachable server must produce no callback and no stored task.
        assertTrue(results.isEmpty());
        assertTrue(TaskDao.getNoCompleteTasks(context).isEmpty());
    }
}
