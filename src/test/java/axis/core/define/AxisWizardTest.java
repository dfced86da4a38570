/*
 * Drives AxisWizard against the server provided by StubServerRule at 127.0.0.1. setUp builds the
 * wizard inside a Robolectric activity and writes a JSON form whose "class" entry names the nested
 * Controller, so attaching that form makes the engine build a Controller for it. A test first
 * opens the connection with navigateAxis and waits for whatOPEN, then creates a view and attaches
 * the form; openForm performs these steps in that order. Wizard events collect in the events list
 * and form messages collect in Controller.received, and waitFor polls either list until the
 * asynchronous replies arrive.
 */
package axis.core.define;

import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.StubServerRule;
import kr.co.cyvero.moneytab.connect.LoginTRstruct;
import kr.co.cyvero.moneytab.main.MainConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The form engine stand-in and its TR transport against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AxisWizardTest {
    /**
     * Supplies the server that the wizard connects to; its server field is also used to push
     * quotes during a test.
     */
    @Rule public StubServerRule stub = new StubServerRule();

    /** A controller as the engine builds them: (Context, AxisFormInterface). */
    public static class Controller implements piAxisFormListener {
        /**
         * Each constructor stores itself here so a test can reach the controller the engine built;
         * setUp resets it to null so one test never sees another test's controller.
         */
        static Controller last;
        final AxisFormInterface form;
        final List<Message> received = new ArrayList<>();

        /**
         * Becomes the form's listener and subscribes to stream, push and run-method messages,
         * which the tests below receive as kinds 1, 2 and 4 through onRecv.
         */
        public Controller(Context context, AxisFormInterface form) {
            this.form = form;
            form.m_Listener = this;
            form.setListener("STREAM_LISTENER");
            form.setListener("PUSH_LISTENER");
            form.setListener("RUNMETHOD_LISTENER");
            last = this;
        }

        @Override
        public void onRecv(int kind, Message msg) {
            // Message.obtain(msg) keeps a copy, so the test does not hold a Message the sender may
            // recycle; the copy's what is overwritten with kind so that find can match on it.
            Message copy = Message.obtain(msg);
            copy.what = kind;
            received.add(copy);
        }

        /**
         * Returns the first received message of that kind, or null, and waitFor polls on this
         * result.
         */
        Message find(int kind) {
            for (Message m : received)
                if (m.what == kind)
                    return m;
            return null;
        }
    }

    private AxisWizard wizard;
    /**
     * Every wizard event in arrival order; event() returns the first one with a given what.
     */
    private final List<Message> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        wizard = new AxisWizard();
        wizard.createWizard(root, new Rect(0, 0, 480, 800));
        wizard.setOnWizardEventListener(events::add);
        // The TEST0001 form holds a label lbType, a grid grNews and a handler sendNewsList that
        // sends TR PIWONEWS, fills grNews with the reply, then runs the controller method
        // setNewsList.
        writeForm("TEST0001", "{\"class\": \"axis.core.define.AxisWizardTest$Controller\","
                + "\"objects\": [{\"name\": \"lbType\", \"type\": \"axLabel\", \"rect\": [0, 0, 800, 80], \"data\": \"Home\"},"
                + " {\"name\": \"grNews\", \"type\": \"axGrid\", \"rect\": [0, 80, 800, 1000]}],"
                + "\"handlers\": {\"sendNewsList\": {\"tr\": \"PIWONEWS\", \"grid\": \"grNews\", \"then\": \"setNewsList\"}}}");
        Controller.last = null;
    }

    private static void writeForm(String name, String json) throws Exception {
        // attachForm looks for the form at form/<name>.json under the resource path, so TEST0001
        // must be written there.
        File file = new File(MainConstants.getStrResourcePath() + "form/" + name + ".json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    private Message event(int what) {
        for (Message m : events)
            if (m.what == what)
                return m;
        return null;
    }

    private int openForm() {
        // Opens the connection to port 15222 and waits for whatOPEN before createView and
        // attachForm are called.
        wizard.navigateAxis(1, 1, "127.0.0.1", 15222, 0);
        waitFor(() -> event(piAxisWizard.whatOPEN) != null);
        int key = wizard.createView(new Rect(0, 0, 480, 800));
        assertTrue(wizard.attachForm(key, "TEST0001", 1));
        return key;
    }

    @Test
    public void formBuildsItsObjectsAndController() {
        openForm();
        assertEquals(1, event(piAxisWizard.whatOPEN).arg2);
        assertNotNull(Controller.last);
        Object label = Controller.last.form.m_FormInterface.getObject("lbType");
        assertTrue(label instanceof AxisForm);
        assertEquals("lbType", ((AxisForm) label).getName());
        // A form name with no JSON file makes attachForm return false.
        assertFalse(wizard.attachForm(wizard.createView(new Rect(0, 0, 10, 10)), "NOFORM01", 1));
    }

    @Test
    public void controllerTrComesBackAsKindOneWithItsKey() {
        openForm();
        Message msg = new Message();
        // Message 134 carries six evArgs objects: 150 at index 1, TR name PIKOCURR at index 2,
        // then the body and its length. The reply comes back to the controller as kind 1, with 150
        // in arg2 and the reply bytes in obj.
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        // 13 bytes: "001", nine spaces, then "0".
        byte[] body = "001         0".getBytes();
        args.m_countObj = 6;
        args.m_obj = new Object[] {null, 150, "PIKOCURR", body, body.length, 0};
        msg.obj = args;
        Controller.last.form.m_FormInterface.OnMessage(msg);
        waitFor(() -> Controller.last.find(1) != null);
        Message reply = Controller.last.find(1);
        assertEquals(150, reply.arg2);
        assertTrue(new String((byte[]) reply.obj).startsWith("001"));
    }

    @Test
    public void gridTrHandlerFillsTheGridThenRunsTheControllerMethod() {
        int key = openForm();
        // Runs the form's sendNewsList handler with input "005930"; kind 4 arrives with
        // "setNewsList" at m_obj[0], by which time grNews already holds rows whose column 1
        // contains the code.
        wizard.trigger(key, "sendNewsList", "005930");
        waitFor(() -> Controller.last.find(4) != null);
        AxisEvents.evArgs args = (AxisEvents.evArgs) Controller.last.find(4).obj;
        assertEquals("setNewsList", args.m_obj[0]);
        AxisForm grid = (AxisForm) Controller.last.form.m_FormInterface.getObject("grNews");
        assertTrue(grid.getValidRowCount() > 0);
        assertTrue(grid.getItemData(0, 1).contains("005930"));
    }

    @Test
    public void realTimeQuoteReachesAListeningForm() {
        openForm();
        // The 13-byte body matches the length argument; whatTRX marks the reply. The quote is
        // pushed again on every poll until the controller gets a kind 2 message, so a push sent
        // before listening took effect is simply repeated.
        wizard.sendPacket("PIKOCURR", 9, "005930      0".getBytes(), 13, 0, 0);
        waitFor(() -> event(piAxisWizard.whatTRX) != null);
        wizard.navigateAxis(2, 11, null, 0, 1);
        waitFor(() -> {
            stub.server.quote("005930", 72500, 15000000);
            return Controller.last.find(2) != null;
        });
        AxisEvents.evArgs args = (AxisEvents.evArgs) Controller.last.find(2).obj;
        assertEquals("005930", args.m_obj[0]);
        // Field 23 of the push carries the pushed price 72500.
        assertTrue(((AxisPush) args.m_obj[2]).getData(23).contains("72500"));
    }

    @Test
    public void assetDownloadWritesTheServersFilesWithProgress() {
        // navigateAxis(2, 18, "mnt", 6, 0) is issued before connecting to port 15701. whatRUN
        // marks the end of the download, and the tab-separated whatSTAT text has "1" in field 1.
        // tab/stkcode.cod must then exist under the resource path with some content.
        wizard.navigateAxis(2, 18, "mnt", 6, 0);
        wizard.navigateAxis(1, 6, "127.0.0.1", 15701, 0);
        waitFor(() -> event(piAxisWizard.whatRUN) != null);
        Message stat = event(piAxisWizard.whatSTAT);
        String[] progress = ((String) stat.obj).split("\t");
        assertEquals("1", progress[1]);
        assertTrue(new File(MainConstants.getStrResourcePath() + "tab/stkcode.cod").length() > 0);
    }

    @Test
    public void loginIsAcceptedForAKnownKeyAndRefusedOtherwise() {
        wizard.navigateAxis(1, 1, "127.0.0.1", 15222, 0);
        waitFor(() -> event(piAxisWizard.whatOPEN) != null);
        LoginTRstruct login = new LoginTRstruct();
        login.setId("unknown-key");
        login.setAppName("mnt");
        // Code 9 names the TR MNLOGON with LoginTRstruct.SIZE, and code 2 sends the struct's
        // bytes. An unknown key brings whatERROR with arg1 0.
        wizard.navigateAxis(1, 9, "MNLOGON", LoginTRstruct.SIZE, 0);
        wizard.navigateAxis(1, 2, login.getByte(), LoginTRstruct.SIZE, 0);
        waitFor(() -> event(piAxisWizard.whatERROR) != null);
        assertEquals(0, event(piAxisWizard.whatERROR).arg1);

        login.setId("3f1c2a9e-5b7d-4c10-8e2f-000000000001");
        // A key the server knows brings whatAXIS instead, and axLogin's shared service then holds
        // the user MT00000001.
        wizard.navigateAxis(1, 2, login.getByte(), LoginTRstruct.SIZE, 0);
        waitFor(() -> event(piAxisWizard.whatAXIS) != null);
        assertEquals("MT00000001", axLogin.sharedService().m_user);
    }
}
