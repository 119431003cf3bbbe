package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.SingleProductView.VI_ProductDescriptionActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CatalogueListTest extends CatalogueScreens {

    @Test
    public void categoryListShowsPricesSortsAndPages() {
        MainActivity main = home();
        RecyclerView list = openCategory(main, "Fruits");
        assertEquals("Fruits", textOf(main, R.id.textview_categoryname));
        assertEquals(List.of("Apple", "500 g", "₹ 60.00", "0", "Add to Cart"), visibleTexts(rowAt(list, 0)));
        View mango = rowAt(list, 2);
        assertEquals(List.of("Alphonso Mango", "1 kg", "₹ 150.00", "₹ 180.00", "0", "Add to Cart"), visibleTexts(mango));
        TextView regular = mango.findViewById(R.id.textview_product_strikeout_price);
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        scrollToEnd(list);
        assertEquals(10, productsShown(list));
        scrollToEnd(list);
        int requests = ShadowDialog.getShownDialogs().size();
        assertEquals(List.of("Apple", "Banana", "Alphonso Mango", "Orange", "Papaya", "Pomegranate", "Green Grapes",
                "Watermelon", "Guava", "Pineapple"), names(list));
        assertEquals(requests, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("Watermelon", "1 pc", "₹ 40.00", "1 pc is \n Out of Stock"), visibleTexts(rowAt(list, 7)));

        main.findViewById(R.id.fab_sorting).performClick();
        choose("Price Low to High");
        await("the cheapest first", () -> visibleTexts(rowAt(list, 0)).contains("Banana"));
        assertEquals(List.of("Banana", "Guava", "Watermelon"), names(list).subList(0, 3));
        main.findViewById(R.id.fab_sorting).performClick();
        choose("Price High to Low");
        await("the dearest first", () -> visibleTexts(rowAt(list, 0)).contains("Alphonso Mango"));
        assertEquals(List.of("Alphonso Mango", "Orange", "Pomegranate"), names(list).subList(0, 3));
    }

    @Test
    public void searchFromHomeAndListShowsMatchesPaged() {
        MainActivity main = home();
        RecyclerView results = search(main, "an");
        assertEquals(List.of("Banana", "Alphonso Mango", "Orange", "Pomegranate", "Paneer"), names(results));

        main.onBackPressed();
        openCategory(main, "Fruits");
        results = search(main, "a");
        assertEquals(8, productsShown(results));
        for (int pages = 16; pages <= 19; pages += 3) {
            RecyclerView shown = results;
            int expected = Math.min(pages, 19);
            rowAt(shown, productsShown(shown) - 1);
            await("the next page", () -> productsShown(shown) == expected && shown.getAdapter().getItemViewType(expected - 1) == 1);
        }
        int toasts = ShadowToast.shownToastCount();
        rowAt(results, 18);
        awaitToast(toasts, "Sorry!!! No more products available");
        assertEquals(19, productsShown(results));

        main.onBackPressed();
        await("the product list", () -> main.findViewById(R.id.fab_sorting) != null);
        toasts = ShadowToast.shownToastCount();
        results = search(main, "kiwi");
        awaitToast(toasts, "Sorry!!! No more products available");
        assertEquals(0, productsShown(results));
    }

    @Test
    public void productDetailShowsTheProductAndItsVariants() {
        MainActivity main = home();
        RecyclerView list = openCategory(main, "Fruits");
        rowAt(list, 5).findViewById(R.id.linear_productlist).performClick();
        VI_ProductDescriptionActivity detail = launch(nextStarted());
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Pomegranate"));
        assertEquals("Pomegranate", textOf(detail, R.id.action_bar_title));
        assertEquals("Deep red pomegranates.", textOf(detail, R.id.textview_product_description).trim());
        assertEquals("Rich in antioxidants.", textOf(detail, R.id.textview_product_benifit).trim());
        assertEquals("₹ 70.00", textOf(detail, R.id.textview_product_price));
        assertEquals("500 g", textOf(detail, R.id.textview_vaient_testing));
        View buttons = detail.findViewById(R.id.linear_layout_plus_minus_button);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        await("the image", () -> ((ImageView) detail.findViewById(R.id.imageview_single_full_image)).getDrawable() != null);

        detail.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        assertEquals("₹ 130.00", textOf(detail, R.id.textview_product_price));
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_outofstock).getVisibility());
    }

    @Test
    public void zeroStockVariantChosenInARowHidesTheQuantityButtons() {
        MainActivity main = home();
        View pomegranate = rowAt(openCategory(main, "Fruits"), 5);
        pomegranate.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        assertEquals(View.GONE, pomegranate.findViewById(R.id.linear_layout_plus_minus).getVisibility());
        assertTrue(visibleTexts(pomegranate).contains("1 kg is \n Out of Stock"));
        pomegranate.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("500 g");
        assertEquals(View.VISIBLE, pomegranate.findViewById(R.id.linear_layout_plus_minus).getVisibility());
    }

    @Test
    public void detailMinusLowersOnlyThisProductsLine() {
        MainActivity main = home();
        RecyclerView list = openCategory(main, "Fruits");
        View pomegranate = rowAt(list, 5);
        tap(pomegranate, R.id.imagebutton_add);
        tap(pomegranate, R.id.imagebutton_add);
        View apple = rowAt(list, 0);
        for (int i = 0; i < 3; i++) tap(apple, R.id.imagebutton_add);
        pomegranate = rowAt(list, 5);
        pomegranate.findViewById(R.id.linear_productlist).performClick();
        VI_ProductDescriptionActivity detail = launch(nextStarted());
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Pomegranate"));
        assertEquals("2.0", textOf(detail, R.id.edittext_quantity_set));

        detail.findViewById(R.id.imagebutton_quantity_subtract).performClick();
        assertEquals("1.0", textOf(detail, R.id.edittext_quantity_set));
        detail.findViewById(R.id.imagebutton_add_to_cart).performClick();
        RecyclerView lines = ((VI_AddtoCart_Activity) launch(nextStarted())).findViewById(R.id.my_recycler_view);
        await("the cart lines", () -> lines.getChildCount() == 2);
        assertEquals("1.0", text(rowWith(lines, "Pomegranate(500 g)"), R.id.textview_product_quantity));
        assertEquals("3.0", text(rowWith(lines, "Apple(500 g)"), R.id.textview_product_quantity));
    }
}
