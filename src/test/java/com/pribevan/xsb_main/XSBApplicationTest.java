/*
 * Tests XSBApplication start-up behaviour. On an emulator it shows a warning toast, then kills the
 * process and finishes the activity after 3 s. The splash screen stores the server's home config
 * and builds tabs from it on the next start. Function switches with whiteblack set turn on a
 * hardware layer on the decor view. A request made offline registers a connectivity receiver that
 * retries once the device is online and then unregisters. The remaining tests cover
 * doSomething(1000) starting SDKs, push client binding with the session, error-code interception,
 * and video pausing across activities.
 */
package com.pribevan.xsb_main;

import static com.pribevan.xsb_splash.activity.StartAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.igexin.sdk.PushManager;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_main.bean.MainFunctionSwitcherResponse;
import com.pribevan.xsb_news.activity.NewsDetailVideoActivity;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.VideoUrlChecker;
import com.pribevan.xsb_splash.activity.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class XSBApplicationTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final XSBApplication app = (XSBApplication) RuntimeEnvironment.getApplication();
    private BackendServer server;

    private void startServer(File data) throws Exception {
        server = new BackendServer(data).start();
        System.setProperty(BackendServer.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(BackendServer.BASE_URL_SETTING);
    }

    @Test
    public void emulatorWarnsAndExitsAfterThreeSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fingerprint is set after MainActivity exists and before the explicit onCreate, so
        // the check runs with both in place.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:10/QSR1/1:userdebug/test-keys");
        app.onCreate();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.pribevan.view.R.id.rtv_showText);
        assertEquals("当前运行环境为模拟器,请在真机上运行", toast.getText().toString());
        // Nothing happens at 2900 ms. The next 100 ms reaches 3000 ms, when the process is killed
        // and the activity finishes.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()) || main.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()) && main.isFinishing());
    }

    @Test
    public void serverHomeConfigIsStoredAndBuildsNextStartsTabs() throws Exception {
        startServer(new File("stubs/data"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first splash run fetches the config from stubs/data and stores its JSON under
        // homeConfigJson. Clearing tab_container then forces the second run to build the tabs from
        // scratch: four of them, with the second labelled from the config.
        waitFor(() -> String.valueOf(SPUtil.get().getString("homeConfigJson")).contains("视频"));
        waitFor(() -> app.tab_container != null);
        app.tab_container = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> app.tab_container != null);
        assertEquals(4, app.tab_container.getChildCount());
        assertEquals("视频", ((TextView) app.tab_container.getChildAt(1)).getText().toString());
    }

    @Test
    public void functionSwitchesSetBlackWhiteModeAndOfflineRetriesWhenOnline() throws Exception {
        File data = tmp.newFolder();
        new File(data, "app").mkdirs();
        // The function switch file returns whiteblack true, which should put the decor view into
        // hardware layer mode.
        Files.write(new File(data, "app/function_switch.json").toPath(), "{\"app_feature\":{\"whiteblack\":true}}".getBytes());
        startServer(data);
        View decor = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, getHomeConfig registers one more receiver, and a broadcast while
        // still offline keeps it.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        int receivers = shadowOf(app).getReceiversForIntent(change).size();
        app.getHomeConfig(CreateTaskFactory.createService(MainService.class));
        assertEquals(receivers + 1, shadowOf(app).getReceiversForIntent(change).size());
        app.sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        assertEquals(receivers + 1, shadowOf(app).getReceiversForIntent(change).size());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the broadcast triggers the retry. The receiver is unregistered and the
        // switches apply the hardware layer.
        app.sendBroadcast(change);
        waitFor(() -> decor.getLayerType() == View.LAYER_TYPE_HARDWARE);
        assertEquals(receivers, shadowOf(app).getReceiversForIntent(change).size());
        // A response with no switches set resets the layer type to none.
        app.getFunctionSwitchersSuccess(new MainFunctionSwitcherResponse());
        ShadowLooper.idleMainLooper();
        assertEquals(View.LAYER_TYPE_NONE, decor.getLayerType());
    }

    @Test
    public void doSomething1000SavesChannelAndStartsSdks() {
        // Code 5 does nothing. Only 1000 saves the "Release" channel and initializes push, giving
        // a non-empty client id.
        app.doSomething(5);
        assertNull(SPUtil.get().getString(AppStartHelper.CHANNEL_KEY));
        assertNull(PushManager.getInstance().getClientid(app));
        app.doSomething(1000);
        assertEquals("Release", SPUtil.get().getString(AppStartHelper.CHANNEL_KEY));
        assertTrue(PushManager.getInstance().getClientid(app).length() > 0);
    }

    @Test
    public void bindPushClientIdReachesServer() throws Exception {
        startServer(new File("stubs/data"));
        PushManager.getInstance().initialize(app);
        app.setSessionId("session-1");
        app.bindPushCliendId();
        String id = PushManager.getInstance().getClientid(app);
        // server.pushBindings maps each client id to the session sent with it.
        waitFor(() -> server.pushBindings.containsKey(id));
        assertEquals("session-1", server.pushBindings.get(id));
    }

    @Test
    public void errorCodesAndResponsesIntercepted() {
        // 50101, 50201 and 50500 are intercepted and 40400 is not. A null response is not
        // intercepted.
        assertTrue(app.errorCodeIntercept("{}", 50101));
        assertTrue(app.errorCodeIntercept("{}", 50201));
        assertTrue(app.errorCodeIntercept("{}", 50500));
        assertFalse(app.errorCodeIntercept("{}", 40400));
        assertFalse(app.isInterceptResponse(null, "message", 6, false));
    }

    @Test
    public void pausingAnyPageButTheVideoPagePausesVideo() {
        // A relative path is not a valid video URL, so the bean uses a full https URL.
        assertFalse(VideoUrlChecker.getInstance().isValidVideoUrl("v/a.mp4"));
        NewsBean bean = new NewsBean();
        bean.video_url = "https://v.example/a.mp4";
        Intent intent = new Intent(app, NewsDetailVideoActivity.class).putExtra(NewsDetailVideoActivity.NEWS_BEAN, bean);
        ActivityController<NewsDetailVideoActivity> video = Robolectric.buildActivity(NewsDetailVideoActivity.class, intent).setup();
        ViewGroup content = video.get().findViewById(android.R.id.content);
        // The player is expected to be the first child of the content view.
        ShadowVideoView player = shadowOf((VideoView) content.getChildAt(0));
        // Pausing the video page itself leaves the player started, while pausing any other
        // activity pauses it.
        video.pause();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
    }
}
