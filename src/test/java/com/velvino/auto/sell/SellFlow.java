package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.Gson;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.amazonaws.TaskService;
import com.velvino.auto.amazonaws.Util;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.views.DropDown;
import com.velvino.auto.newvehicles.dto.VehicleCategory;
import com.velvino.auto.usedvehicles.ui.SellCarFillVehicleInformationFragment;
import com.velvino.auto.usedvehicles.ui.SellCarSellingPriceFragment;
import com.velvino.auto.usedvehicles.ui.SellVehicleFragment;
import com.velvino.auto.usedvehicles.ui.UsedVehicleHomeFragment;
import com.velvino.server.ContentServer;
import com.velvino.server.S3StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The sell-a-bike steps as a user goes through them, from UsedVehicleHomeFragment's sell link, for
 * the sell tests: each step fills its screen, taps on, and returns the intent the app starts next.
 */
final class SellFlow {

    private static final AtomicLong sSeller = new AtomicLong(System.currentTimeMillis() % 10000000L);

    private SellFlow() {
    }

    /** The content server and the S3 stand-in, started before the app's Util reads its address. */
    static ContentServer servers() {
        S3StandIn.start();
        // Each test has its own application; the uploader made for an earlier one is let go.
        clearStatic(TaskService.class, "transferUtility");
        clearStatic(Util.class, "sTransferUtility");
        return AppTestSupport.server();
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mobile number no earlier test used. */
    static String newMobile() {
        return "9" + String.format("%09d", sSeller.incrementAndGet() % 1000000000L);
    }

    /**
     * The used bikes tab (its category as the server lists it), hosted as the app hosts a screen,
     * with its sell link tapped: the sell screen it shows.
     */
    static SellVehicleFragment openSell() {
        CarDetailActivity host = AppTestSupport.launch(CarDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class));
        String url = AppTestSupport.server().url();
        VehicleCategory usedBikes = new Gson().fromJson("{\"key\":\"used_bikes\",\"label\":\"Used Bikes\",\"url\":\""
                + url + "/native/used-bike\",\"links\":[{\"key\":\"buy_used_bikes\",\"label\":\"Buy Used\",\"url\":\""
                + url + "/native/used-bike\",\"is_native\":true},{\"key\":\"sell_used_bikes\",\"label\":\"Sell Bike\","
                + "\"url\":\"" + url + "/native/sell-bike\",\"is_native\":true}]}", VehicleCategory.class);
        UsedVehicleHomeFragment used = UsedVehicleHomeFragment.create(usedBikes);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.linear_container, used).commitNow();
        RecyclerView links = used.getView().findViewById(R.id.links);
        AppTestSupport.waitFor("the sell link", () -> links.findViewHolderForAdapterPosition(1) != null);
        links.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.waitFor("the sell screen", () -> used.getChildFragmentManager()
                .findFragmentById(R.id.vehicle_detail_container) instanceof SellVehicleFragment);
        return (SellVehicleFragment) used.getChildFragmentManager().findFragmentById(R.id.vehicle_detail_container);
    }

    /** The last code the server sent to the mobile. */
    static String codeSentTo(ContentServer server, String mobile) {
        List<Map<String, String>> sent = server.stored("sell_otp");
        synchronized (sent) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (mobile.equals(sent.get(i).get("mobile"))) {
                    return sent.get(i).get("otp");
                }
            }
        }
        return null;
    }

    /** Asks a code for the mobile, waiting for the code field. */
    static void askCode(Fragment sell, String mobile) {
        View view = sell.getView();
        ((TextView) view.findViewById(R.id.mobile_number)).setText(mobile);
        view.findViewById(R.id.get_started).performClick();
        AppTestSupport.waitFor("the code field", () -> view.findViewById(R.id.verification_layout).isShown());
    }

    /** Enters the code and taps verify. */
    static void enterCode(Fragment sell, String code) {
        ((TextView) sell.getView().findViewById(R.id.verification_code)).setText(code);
        sell.getView().findViewById(R.id.verify_otp).performClick();
    }

    /** Mobile and code through: the vehicle details intent (1115). */
    static Intent verify(ContentServer server, Fragment sell, String mobile) {
        askCode(sell, mobile);
        enterCode(sell, codeSentTo(server, mobile));
        Intent next = AppTestSupport.nextStarted(sell.getActivity());
        assertEquals(CarDetailActivity.FRAGMENT_FIll_VEHICLE, next.getIntExtra("fragment_type", -1));
        return next;
    }

    /**
     * Fills the vehicle details screen the intent opens (Pune, January of this year, Kestrel Scoot
     * 110 Drum) and taps next; the screen stays open for what follows.
     */
    static CarDetailActivity fillVehicle(Intent vehicleDetails, String email) {
        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, vehicleDetails);
        View form = shown(screen, SellCarFillVehicleInformationFragment.class).getView();
        AppTestSupport.waitFor("the sell options", () -> AutoApplication.getInstance().getOptions() != null);
        ((TextView) form.findViewById(R.id.editTextSellName)).setText("Ravi Kumar");
        ((TextView) form.findViewById(R.id.editTextSellEmail)).setText(email);
        choose(form.findViewById(R.id.autoCompleteTextViewCity), "Pun", "Pune");
        ((TextView) form.findViewById(R.id.editTextSellRegistrationNumber)).setText("MH12AB1234");
        pick(form.findViewById(R.id.dropDownSellRegistrationMonth), 0);
        pick(form.findViewById(R.id.dropDownSellRegistrationYear), 0);
        AutoCompleteTextView model = form.findViewById(R.id.autoCompleteTextViewModel);
        AppTestSupport.waitFor("the models", model::isEnabled);
        choose(model, "Kes", "Kestrel Scoot 110");
        DropDown<?> variant = form.findViewById(R.id.dropDownSellModelVariant);
        AppTestSupport.waitFor("the variants", variant::isEnabled);
        pick(variant, 0);
        ((TextView) form.findViewById(R.id.editTextSellKmDriven)).setText("12000");
        form.findViewById(R.id.textViewSellVehicleNext).performClick();
        return screen;
    }

    /** From the sell link to the price screen's intent (1116), for a new seller. */
    static Intent toPrice(ContentServer server) {
        String mobile = newMobile();
        CarDetailActivity vehicle = fillVehicle(verify(server, openSell(), mobile), "rider" + mobile + "@mail.example");
        Intent price = AppTestSupport.nextStarted(vehicle);
        assertEquals(CarDetailActivity.FRAGMENT_SELL_VEHICLE_PRICE, price.getIntExtra("fragment_type", -1));
        return price;
    }

    /** Posts the price on the screen the intent opens; the more-details intent (1118). */
    static Intent toMoreDetails(ContentServer server) {
        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, toPrice(server));
        View form = shown(screen, SellCarSellingPriceFragment.class).getView();
        ((TextView) form.findViewById(R.id.editTextSellPrice)).setText("45000");
        form.findViewById(R.id.textViewSellVehiclePostAd).performClick();
        Intent details = AppTestSupport.nextStarted(screen);
        assertEquals(CarDetailActivity.FRAGMENT_SELL_VEHICLE_MORE_DETAILS, details.getIntExtra("fragment_type", -1));
        return details;
    }

    /**
     * Runs the uploads TransferUtility queued: its TransferService, started by the app, is not run
     * by the sandbox by itself, so it is run here with the intent the app started it with.
     */
    static void runTransferService() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        AppTestSupport.waitFor("the transfer service to start", () -> {
            Intent next;
            while ((next = application.getNextStartedService()) != null) {
                if (TransferService.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        Robolectric.buildService(TransferService.class, started[0]).create().startCommand(0, 1);
    }

    /** Writes a small photo, a JPEG of one colour, to the file. */
    static void writePhoto(File file) throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 90, 168));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The fragment shown in a CarDetailActivity, once there. */
    static <T extends Fragment> T shown(CarDetailActivity activity, Class<T> type) {
        AppTestSupport.waitFor(type.getSimpleName(), () -> type.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.linear_container)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.linear_container));
    }

    /** Picks the item at index from a DropDown's list, as a tap on it does. */
    static void pick(DropDown<?> dropDown, int index) {
        dropDown.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        AppTestSupport.settle();
    }

    /** Types into an autocomplete field and picks the suggestion that reads text, once listed. */
    static void choose(AutoCompleteTextView field, String typed, String text) {
        field.requestFocus();
        field.setText(typed);
        AppTestSupport.waitFor("a suggestion " + text, () -> position(field.getAdapter(), text) >= 0);
        int position = position(field.getAdapter(), text);
        field.showDropDown();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppTestSupport.settle();
    }

    private static int position(ListAdapter adapter, String text) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(text) || labelOf(adapter.getItem(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static String labelOf(Object item) {
        try {
            java.lang.reflect.Method label = item.getClass().getMethod("getLabel");
            return String.valueOf(label.invoke(item));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
