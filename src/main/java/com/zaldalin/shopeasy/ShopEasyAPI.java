/*
 * Declares the server's endpoints for Retrofit, as paths relative to the client's base URL.
 * Methods returning Flowable go through the RxJava 2 call adapter and emit the parsed array.
 * Methods returning Call are queued or run by their callers. Each FormUrlEncoded POST sends its
 * @Field parameters as form fields under the names given: customerOrderInsert(5, 2, "30.00") posts
 * customerId=5, paymentMethodId=2 and total=30.00. Gson parses replies into the model classes.
 */
package com.zaldalin.shopeasy;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ShopEasyAPI {

    /**
     * GET endpoints take no parameters and return whole tables.
     */
    @GET("category/findAllCategories.php")
    Flowable<Category[]> findCategories();

    @FormUrlEncoded
    @POST("price/findPriceByProductId.php")
    Flowable<Price[]> findPrices(@Field("productId") int productId);

    @GET("store/findAllStores.php")
    Call<Store[]> findStores();

    @GET("forex/findAllForex.php")
    Flowable<Forex[]> findForex();

    @GET("paymentMethod/findAllPaymentMethods.php")
    Flowable<PaymentMethod[]> findPaymentMethods();

    @GET("deliveryLocationPrice/findAllAreaDeliveryPrices.php")
    Flowable<AreaDeliveryPrice[]> findAllAreaDeliveryPrices();

    @FormUrlEncoded
    @POST("product/findProductsByStoreId.php")
    Flowable<Product[]> findProductsByStoreId(@Field("storeId") int storeId);

    @FormUrlEncoded
    @POST("customerOrder/findOrderByCustomerId.php")
    Flowable<Order[]> findCustomerOrder(@Field("customerId") int customerId);

    @FormUrlEncoded
    @POST("orderDetail/findOrderDetailByOrderId.php")
    Call<OrderDetail[]> findOrderDetail(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("deliveryLocation/findDeliveryLocationByOrderId.php")
    Flowable<DeliveryLocation[]> findDeliveryLocations(@Field("orderId") int orderId);

    /**
     * The reply is a ConnResponse with no order id. Callers then find the new order through
     * customerRecentOrder with the same customer and total.
     */
    @FormUrlEncoded
    @POST("customerOrder/insert.php")
    Call<ConnResponse> customerOrderInsert(@Field("customerId") int customerId, @Field("paymentMethodId") int paymentMethodId, @Field("total") String total);

    @FormUrlEncoded
    @POST("customerOrder/delete.php")
    Call<ConnResponse> customerOrderDelete(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("customerOrder/findUndeliveredOrder.php")
    Call<Delivery[]> findUndeliveredOrder(@Field("customerOrderId") int orderId);

    @FormUrlEncoded
    @POST("orderDetail/insert.php")
    Call<ConnResponse> orderDetailInsert(@Field("quantity") String quantity, @Field("orderId") int orderId, @Field("productId") int productId);

    @FormUrlEncoded
    @POST("orderDetail/findOrderDetailsByOrderId.php")
    Call<OrderSummary[]> getOrderDetailByOrderId(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("orderDetail/findOrderDetailsByCustomerId.php")
    Call<OrderSummary[]> getOrderDetailByCustomerId(@Field("customerId") int customerId);

    @FormUrlEncoded
    @POST("deliveryLocationPrice/findAreaPrice.php")
    Call<ConnResponse> getDeliveryLocationPrice(@Field("area") String area);

    @FormUrlEncoded
    @POST("deliveryLocation/insert.php")
    Call<ConnResponse> deliveryLocationInsert(@Field("name") String name, @Field("orderId") int orderId, @Field("deliveryLocationPriceId") int deliveryLocationPriceId);

    @FormUrlEncoded
    @POST("deliveryDetails/confirm.php")
    Call<ConnResponse> confirmDelivery(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("customer/insert.php")
    Call<ConnResponse> customerRegister(@Field("username") String username, @Field("password") String password, @Field("contact") String contact, @Field("identityNo") String identityNo, @Field("district") String district, @Field("email") String email);

    @FormUrlEncoded
    @POST("customer/login.php")
    Call<Customer> customerLogin(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("customer/update.php")
    Call<Customer> customerUpdate(@Field("id") int id, @Field("username") String username, @Field("contact") String contact, @Field("identityNo") String identityNo, @Field("district") String district, @Field("email") String email);


    @FormUrlEncoded
    @POST("customer/updatePassword.php")
    Call<ConnResponse> customerUpdatePassword(@Field("id") int id, @Field("password") String newPassword, @Field("oldPassword") String oldPassword);

    @FormUrlEncoded
    @POST("customer/findCustomer.php")
    Call<Customer[]> findCustomer(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("passwordReset/reset.php")
    Call<ConnResponse> resetPassword(@Field("contact") String contact, @Field("username") String username);

    @FormUrlEncoded
    @POST("approvalOrder/insert.php")
    Call<ConnResponse> approvalOrderInsert(@Field("customerId") int customerId, @Field("paymentMethodId") int paymentMethodId, @Field("total") String total, @Field("refId") String refId);

    @FormUrlEncoded
    @POST("approvalOrder/findRecentOrder.php")
    Call<Order[]> customerRecentApprovalOrder(@Field("customerId") int customerId, @Field("total") String total);

    @FormUrlEncoded
    @POST("customerOrder/findRecentOrder.php")
    Call<Order[]> customerRecentOrder(@Field("customerId") int customerId, @Field("total") String total);

    @FormUrlEncoded
    @POST("approvalDetail/insert.php")
    Call<ConnResponse> approvalOrderDetailInsert(@Field("quantity") String quantity, @Field("orderId") int orderId, @Field("productId") int productId);

    @FormUrlEncoded
    @POST("approvalLocation/insert.php")
    Call<ConnResponse> approvalLocationInsert(@Field("name") String name, @Field("orderId") int orderId, @Field("deliveryLocationPriceId") int deliveryLocationPriceId);


}
