/*
 * Robolectric tests cover four screens: MapStoreActivity marking nearby stores, RouteActivity
 * marking one store, QRCodeActivity drawing a code, and AvatarActivity choosing, clipping and
 * showing an avatar. The map tests turn marker coordinates into pixels with AMap's projection,
 * both to check centring and to aim a tap. The QR test reads the shown bitmap back with ZXing. The
 * avatar test drives a chain of startActivityForResult calls through ShadowActivity, then samples
 * a pixel of the image Glide loaded.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens for map search, a store's position, an order's valid code and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MapCodeAndAvatarScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        System.setProperty("jsw.location", TestSupport.NEAR_STORES);
        TestSupport.grantManifestPermissions();
    }

    /** Asserts the position is drawn at the centre of the map. */
    private static void assertAtCentre(MapView mapView, LatLng position) {
        // Converts the coordinate to a pixel with the map's projection, then allows 2 px either
        // way on each axis. For a 480-wide map, x must fall between 238 and 242.
        Point at = mapView.getMap().getProjection().toScreenLocation(position);
        assertEquals(mapView.getWidth() / 2, at.x, 2);
        assertEquals(mapView.getHeight() / 2, at.y, 2);
    }

    @Test
    public void mapSearchMarksTheStoresNearTheFixAndATappedMarkerOpensItsStore() throws Exception {
        MapStoreActivity activity = Robolectric.buildActivity(MapStoreActivity.class).setup().get();
        MapView mapView = (MapView) activity.findViewById(R.id.map);
        final AMap map = mapView.getMap();
        // idleUntil returns whether the condition came true, so a 10-second timeout with no
        // markers fails here.
        assertTrue(TestSupport.idleUntil(() -> map.getMapScreenMarkers().size() > 0, 10000));
        // The map must be centred on this coordinate once the markers exist.
        assertAtCentre(mapView, new LatLng(31.230416, 121.473701));
        // The nearest seeded store, 159 m from the fix.
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals("沪上小笼馆", marker.getTitle());

        Point at = map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart, form a tap and not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // Advancing the main looper by 400 ms lets the map's delayed handling of the tap run
        // before the started intent is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreProductActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing storeId fail the check instead of passing by chance.
        assertEquals(1, started.getIntExtra("storeId", -1));
    }

    @Test
    public void routeMarksTheStoreAtTheCentreOfTheMap() throws Exception {
        // Passing a Double object makes Java pick the putExtra(String, Serializable) overload, so
        // these extras are stored as Serializable values and not as primitive doubles.
        Intent intent = new Intent().putExtra("lat", Double.valueOf(31.2378)).putExtra("lng", Double.valueOf(121.4805));
        MapView mapView = (MapView) Robolectric.buildActivity(RouteActivity.class, intent).setup().get().findViewById(R.id.map);
        TestSupport.idleUntil(() -> true, 0);
        List<Marker> markers = mapView.getMap().getMapScreenMarkers();
        // There must be exactly one marker, at the coordinate that was passed in, and it must sit
        // at the map centre.
        assertEquals(1, markers.size());
        assertEquals(new LatLng(31.2378, 121.4805), markers.get(0).getPosition());
        assertAtCentre(mapView, markers.get(0).getPosition());
    }

    @Test
    public void qrCodeShowsTheValidCodeAsAScannableImage() throws Exception {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent().putExtra("code", "83920174")).setup().get();
        // The code must appear as text as well as in the image.
        assertTrue(TestSupport.visibleTexts(activity).contains("83920174"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        // getPixels copies ARGB ints row by row, with a stride of one image width, into an array
        // sized width times height.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels);
        // The pixels go through a HybridBinarizer into QRCodeReader. decode throws when no code is
        // found, so an unreadable image fails the test, and a readable one must give back the same
        // string.
        assertEquals("83920174", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /**
     * Native graphics mode gives bitmaps real pixel data, which the colour check at the end reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraOrGalleryGoesToClippingAndTheUploadedImageIsShown() throws Exception {
        // An empty avatarUrl starts the screen with no existing avatar.
        AvatarActivity activity = Robolectric.buildActivity(AvatarActivity.class,
                new Intent().putExtra("avatarUrl", "")).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Camera: the photo is written to the Uri handed to the camera, and that Uri is clipped.
        activity.findViewById(R.id.camera).performClick();
        Intent capture = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // RESULT_OK with no data intent: the photo is expected at the EXTRA_OUTPUT Uri, which is
        // what the clip intent must carry.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent clip = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), clip.getData());

        // Gallery: the picked image is clipped.
        activity.findViewById(R.id.photo).performClick();
        // The gallery button opens a chooser, and the chooser's EXTRA_INTENT carries the
        // ACTION_PICK intent.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked Uri comes back as the data of the result for the chooser intent, and it must
        // pass unchanged to the clip screen.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        clip = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(photo, clip.getData());

        // The clipped image's upload url comes back and is shown; the served store.png is solid #E8833A.
        String url = TestSupport.server().origin() + "/upload/store.png";
        // The clip screen's answer carries the uploaded image's address in the imageUrl extra.
        shadow.receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("imageUrl", url));
        final ImageView avatar = (ImageView) activity.findViewById(R.id.avatar);
        // The avatar counts as loaded only when its drawable becomes a TransitionDrawable. The
        // wait allows up to 10 seconds.
        assertTrue(TestSupport.idleUntil(() -> avatar.getDrawable() instanceof TransitionDrawable, 10000));
        // Glide cross-fades from the placeholder (layer 0) to the loaded image (layer 1).
        TransitionDrawable fade = (TransitionDrawable) avatar.getDrawable();
        // getCurrent() unwraps layer 1 to the GlideBitmapDrawable, and its bitmap is what was
        // decoded from the served file.
        Bitmap shown = ((GlideBitmapDrawable) fade.getDrawable(1).getCurrent()).getBitmap();
        // The centre pixel is compared as opaque ARGB, with alpha FF in front of the colour named
        // above.
        assertEquals(0xFFE8833A, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
