package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valrenia.sdk.entity.AirImage;
import com.valrenia.stub.StubResource;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

public class ValreniaReportTest extends AppTestBase {

    private final ValreniaReport report = ValreniaReport.getInstance();
    private final ListenerCalls calls = new ListenerCalls();
    /**
     * One JPEG image reused as the bytes of several reports.
     */
    private final byte[] jpeg = PhotoTestSupport.image(Bitmap.CompressFormat.JPEG);

    @Before
    public void listen() {
        report.setReportLocationListener(calls.listener(OnReportLocationListener.class));
        report.setReportListener(calls.listener(OnReportListener.class));
        report.setReportMultiListener(calls.listener(OnReportMultiListener.class));
    }

    /**
     * A temporary file with the given suffix and contents, removed when the JVM exits.
     */
    private File file(String name, byte[] data) throws Exception {
        File f = File.createTempFile("report", name);
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void locationReportsInEachFormReachTheListener() {
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        report.ReportLocation(ValreniaReport.LOCATION_TYPE_GPS, 31.2304, 121.4737, 12.5, 1.5f, 90f);
        report.ReportLocation(ValreniaReport.LOCATION_TYPE_CELL, 31.0001, 121.0001, 0, 0f, 0f, "Bund");
        report.ReportLocation(true, ValreniaReport.LOCATION_TYPE_BAIDU_GPS, 0.0001, -0.0001, 0, 0f, 0f, "Pier");
        idle();
        assertEquals(Arrays.asList("onReportLocation true", "onReportLocation true", "onReportLocation true"), said(calls));
        // The last report wins for user 1001, so its latitude is 0.0001 and its place is "Pier".
        assertEquals(1.0E-4, StubResource.locations.get("1001").optDouble("lat"), 0);
        assertEquals("Pier", StubResource.locations.get("1001").optString("poi"));
    }

    @Test
    public void locationReportIsSkippedWithoutUserIdAndRefusalsComeBackFalse() {
        // With an empty user id, the report sends nothing and no listener is called.
        account.setUserIdAndPwd("", "");
        report.ReportLocation(ValreniaReport.LOCATION_TYPE_GPS, 31.2, 121.4, 0, 0f, 0f);
        idle();
        assertEquals(Collections.emptyList(), said(calls));
        login("1001", "pw");
        // The swapped pair puts 121.4 in the latitude, and the listener gets false.
        report.ReportLocation(ValreniaReport.LOCATION_TYPE_GPS, 121.4, 31.2, 0, 0f, 0f);
        idle();
        assertEquals(Arrays.asList("onReportLocation false"), said(calls));
    }

    @Test
    public void resourceReportsFromBytesTaggedBytesAndUriGiveProgressAndUrl() throws Exception {
        login("1001", "pw");
        File clip = file(".mp4", new byte[] {1, 2, 3, 4});
        report.ReportResource(ValreniaReport.RESOURCE_TYPE_PICTURE, "broken gate", jpeg, "jpg", 0, "31.2", "121.4");
        // The extension sets the url suffix, "png" here even for JPEG bytes, and the tag is stored
        // with the report.
        report.ReportResource("m-7", ValreniaReport.RESOURCE_TYPE_PICTURE, "crack", jpeg, "png", 0, "31.2", "121.4");
        // A file uri is read from disk. Its url still ends in ".mp4" though no extension is
        // passed, and the length 12 is stored.
        report.ReportResource("m-8", ValreniaReport.RESOURCE_TYPE_VIDEO, "clip", "file://" + clip.getPath(), 12, "31.2", "121.4");
        idle();
        String url = "res://1/" + Integer.toHexString(Arrays.hashCode(jpeg));
        String video = "res://3/" + Integer.toHexString(Arrays.hashCode(Files.readAllBytes(clip.toPath()))) + ".mp4";
        assertEquals(Arrays.asList("onReportResourceProgress 100", "onReportResourceUploaded 0 " + url + ".jpg",
                "onReportResourceProgress 100", "onReportResourceUploaded 0 " + url + ".png",
                "onReportResourceProgress 100", "onReportResourceUploaded 0 " + video), said(calls));
        assertEquals("m-7", StubResource.reports.get(url + ".png").optString("tag"));
        assertEquals(12, StubResource.reports.get(video).optInt("length"));
    }

    @Test
    public void resourceReportsThatCannotBeMadeAnswerTheirCodeOrNothing() {
        login("1001", "pw");
        // Null or empty bytes end the report with no listener call.
        report.ReportResource(ValreniaReport.RESOURCE_TYPE_PICTURE, "none", null, "jpg", 0, "", "");
        report.ReportResource(ValreniaReport.RESOURCE_TYPE_PICTURE, "empty", new byte[0], "jpg", 0, "", "");
        idle();
        assertEquals(Collections.emptyList(), said(calls));
        // A missing file answers the file-not-exist code, and type 2 answers the general error
        // code, each with an empty url.
        report.ReportResource("m-9", ValreniaReport.RESOURCE_TYPE_VIDEO, "gone", "file:///no/such/clip.mp4", 3, "", "");
        report.ReportResource("m-9", 2, "no such type", jpeg, "jpg", 0, "", "");
        idle();
        assertEquals(Arrays.asList("onReportResourceUploaded " + ValreniaReport.RESOURCE_STATUS_CODE_ERR_FILE_NOT_EXIST + " ",
                "onReportResourceUploaded " + ValreniaReport.RESOURCE_STATUS_CODE_ERR + " "), said(calls));
    }

    @Test
    public void multipleReportGivesEachFileProgressAndResultThenTheWhole() throws Exception {
        login("1001", "pw");
        File a = file(".jpg", jpeg);
        File b = file(".png", PhotoTestSupport.image(Bitmap.CompressFormat.PNG));
        report.ReportMultiple("m-10", "two sides", Arrays.asList(new AirImage(a.getPath(), 1, "mark"),
                new AirImage(b.getPath(), 1, "")), "jpg", 0, "31.2", "121.4");
        idle();
        assertEquals(Arrays.asList("onReportMultiFileProgress true m-10 0 100", "onReportMultiFileUpload true m-10 0",
                "onReportMultiFileProgress true m-10 1 100", "onReportMultiFileUpload true m-10 1",
                "onReportMultiResult true m-10"), said(calls));
        assertEquals(2, StubResource.reports.size());
    }

    @Test
    public void multipleReportWithAMissingFileFailsThatFileAndTheWholeAndAnEmptyListSendsNothing() throws Exception {
        login("1001", "pw");
        // An empty list sends nothing and calls no listener.
        report.ReportMultiple("m-11", "none", Collections.<AirImage>emptyList(), "jpg", 0, "", "");
        idle();
        assertEquals(Collections.emptyList(), said(calls));
        report.ReportMultiple("m-12", "one gone", Arrays.asList(new AirImage(file(".jpg", jpeg).getPath(), 1, ""),
                new AirImage("/no/such/file.jpg", 1, "")), "jpg", 0, "", "");
        idle();
        // The calls are checked for presence only, not order. The missing second file fails alone,
        // and that failure makes the whole report fail.
        assertTrue(said(calls).containsAll(Arrays.asList("onReportMultiFileUpload true m-12 0",
                "onReportMultiFileUpload false m-12 1", "onReportMultiResult false m-12")));
    }
}
