/*
 * Runs the app's favourites queries synchronously to check how rows are stored and read. Vehicles
 * are built from JSON with Gson. The new car is found by id_car_model and the used car by
 * id_classified. The bikes get their favourite type set by hand, and the used bike is found by
 * id_bike_classified. A first insert returns 1 and a repeat returns -1. A bulk insert holding one
 * repeat still adds its new car, and an update changes the stored price. The table is emptied
 * before each test, so counts start from zero.
 */
package com.velvino.auto.favourites;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Vehicle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The favourites table through the app's queries (QueryProvider, QueryExecutor, SQLiteHelper). */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTableTest {

    private static final Gson GSON = new Gson();

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void emptyFavourites() {
        // Deletes every favourite before each test.
        new QueryExecutor(mContext, QueryProvider.getDeleteAllQuery(null, (byte) 52)).executeSynchronously();
    }

    private Object run(com.velvino.auto.db.DBQuery query) {
        // Each query runs synchronously and returns an untyped result: inserts are compared as
        // Long, updates as an int, and selects are cast to lists.
        return new QueryExecutor(mContext, query).executeSynchronously();
    }

    private static Cars car(String json) {
        return GSON.fromJson(json, Cars.class);
    }

    private static Bikes bike(String json, String favouriteType) {
        Bikes bike = GSON.fromJson(json, Bikes.class);
        // The favourite type is not taken from the JSON; each caller passes new_bike or used_bike.
        bike.setFavouriteItemType(favouriteType);
        return bike;
    }

    @Test
    public void storesEachKindByItsIdAndRejectsASecondCopy() {
        Cars newCar = car("{\"id_car_model\":\"501\",\"manufacturer_name\":\"Arden\",\"model_name\":\"Vista\",\"class\":\"SUV\","
                + "\"fuel\":\"Petrol\",\"max_mileage\":\"16.5\",\"min_price\":\"9.50 Lakh\",\"max_price\":\"14.20 Lakh\"}");
        Cars usedCar = car("{\"id_classified\":\"9101\",\"classified_name\":\"2019 Arden Vista SX\",\"price\":\"8.20 Lakh\","
                + "\"photos\":[\"/img/used-9101.png\"]}");
        Bikes newBike = bike("{\"id_bike_model\":\"601\",\"manufacturer_name\":\"Marlo\",\"model_name\":\"Sprint 250\",\"price\":\"1.85 Lakh\"}", "new_bike");
        // This bike shares id_bike_model 601 with the new bike, yet both inserts return 1.
        // Selecting 9501 finds the used bike and 601 finds the new one.
        Bikes usedBike = bike("{\"id_bike_model\":\"601\",\"id_bike_classified\":\"9501\",\"classified_name\":\"2021 Marlo Sprint 250\"}", "used_bike");
        for (Vehicle v : List.of(newCar, usedCar, newBike, usedBike)) {
            assertEquals(1L, run(QueryProvider.getInsertFavouriteQuery(v)));
        }
        // A second insert of the same car returns -1, and the count below stays at four.
        assertEquals(-1L, run(QueryProvider.getInsertFavouriteQuery(newCar)));
        assertEquals(4, ((List<?>) run(QueryProvider.getAllFavouriteQuery())).size());

        List<Favourite> one = (List<Favourite>) run(QueryProvider.getSelectFavouriteQuery(null, "501"));
        assertEquals(1, one.size());
        assertEquals("new_car", one.get(0).getFavouriteVehicleType());
        assertEquals("Arden Vista", one.get(0).getVehicleName());
        // The price is a built string: min 9.50 Lakh and max 14.20 Lakh become " 9.50 Lakh - 14.20
        // Lakh", with a leading space.
        assertEquals(" 9.50 Lakh - 14.20 Lakh", one.get(0).getVehiclePrice());
        assertEquals("used_car", ((List<Favourite>) run(QueryProvider.getSelectFavouriteQuery(null, "9101"))).get(0).getFavouriteVehicleType());
        assertEquals("used_bike", ((List<Favourite>) run(QueryProvider.getSelectFavouriteQuery(null, "9501"))).get(0).getFavouriteVehicleType());
        assertEquals("Marlo Sprint 250", ((List<Favourite>) run(QueryProvider.getSelectFavouriteQuery(null, "601"))).get(0).getVehicleName());

        List<Vehicle> again = new ArrayList<>(List.of(newCar, car("{\"id_car_model\":\"502\",\"manufacturer_name\":\"Corvale\",\"model_name\":\"GT\",\"price\":\"12.10 Lakh\"}")));
        // The batch holds the already stored 501 and a new 502. It returns 1 and the total goes
        // from four to five, so only 502 is added.
        assertEquals(1L, run(QueryProvider.getInsertAllFavouriteQuery(null, again)));
        assertEquals(5, ((List<?>) run(QueryProvider.getAllFavouriteQuery())).size());

        // An update finds the row by the id the vehicle is stored under.
        Cars cheaper = car("{\"id_car_model\":\"501\",\"manufacturer_name\":\"Arden\",\"model_name\":\"Vista\",\"price\":\"9.10 Lakh\"}");
        // The update returns 1. A single price field is then read back as " 9.10 Lakh", with the
        // same leading space as the range.
        assertEquals(1, run(QueryProvider.getUpdateFavouriteQuery(null, cheaper)));
        assertEquals(" 9.10 Lakh", ((List<Favourite>) run(QueryProvider.getSelectFavouriteQuery(null, "501"))).get(0).getVehiclePrice());
    }
}
