/*
 * Serves every request through one synchronized handler that picks a response by path: generated
 * PNG squares, small HTML pages for confirmation and the payment gateway, and JSON for the /api/
 * calls, with any RuntimeException answered as a 500. makePayment checks seats, passengers, mobile
 * number and boarding point, then stores an Order whose seats stay taken for holdMinutes; markPaid
 * sets it paid, and the first later gateway or getTicketDetails call for it issues one Ticket with
 * a TKT number. taken() counts seats of held or paid but unissued orders and of uncancelled
 * tickets for the same service and date. A confirmed cancellation marks the ticket cancelled with
 * the chosen seats' share of its amounts and moves any remaining seats to a new ticket with its
 * own number.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's booking server, which can't be had here: it answers the app's JSON calls
 * under /api/, the payment gateway page under /oprapp/AppPaymentGateway/, the confirmation page and
 * placeholder images, from the routes, layouts and rules in booking-data.json and bookings kept in
 * memory. The gateway answers unpaid unless a test first calls POST /test/markPaid {"order_id":...}.
 * Listens on 127.0.0.1 only. Data file: system property booking.data, else
 * stubs/server/stub/booking-data.json under the working directory.
 */
public class BookingServerStandIn {

    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter ANY_YMD = DateTimeFormatter.ofPattern("y-M-d");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("H:mm");
    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    static class Order {
        String id, serviceKey, boardingId, phone, email;
        LocalDate date;
        List<String> seats;
        List<String[]> pax = new ArrayList<>(); // name, gender, age, index-aligned with seats
        double base, discount, gst;
        long created = System.currentTimeMillis();
        boolean paid;
        Ticket ticket;
    }

    static class Ticket {
        String pnr;
        Order order;
        List<String> seats;
        List<String[]> pax;
        double base, discount, gst;
        boolean cancelled;
        double collect() { return base - discount + gst; }
    }

    final JsonObject data;
    final Map<String, JsonObject> services = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    int nextOrder = 5001, nextTicket = 1001;
    HttpServer server;

    BookingServerStandIn(JsonObject data) {
        this.data = data;
        for (JsonElement r : data.getAsJsonArray("routes")) {
            for (JsonElement s : r.getAsJsonObject().getAsJsonArray("services")) {
                JsonObject svc = s.getAsJsonObject();
                svc.addProperty("from", str(r.getAsJsonObject(), "from"));
                svc.addProperty("to", str(r.getAsJsonObject(), "to"));
                services.put(str(svc, "serviceNumber"), svc);
            }
        }
    }

    public static BookingServerStandIn start(int port) throws IOException {
        String file = System.getProperty("booking.data", "stubs/server/stub/booking-data.json");
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        BookingServerStandIn s = new BookingServerStandIn(new JsonParser().parse(json).getAsJsonObject());
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        BookingServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Booking server stand-in at " + s.baseUrl());
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.equals("/mobile/confirmation")) {
                send(ex, 200, "text/html", page("Booking status", "Reference: " + ex.getRequestURI().getQuery()));
                return;
            }
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject req = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            if (path.startsWith("/oprapp/AppPaymentGateway")) {
                send(ex, 200, "text/html", gateway(req, false));
                return;
            }
            if (path.startsWith("/app/AppPaymentGateway")) { // the older gateway screen's page
                send(ex, 200, "text/html", gateway(req, true));
                return;
            }
            JsonObject res;
            switch (path) {
                case "/api/getAppInitializationFlags": res = flags(); break;
                case "/api/getServiceList": res = serviceList(req); break;
                case "/api/getSeatLayout": res = seatLayout(req); break;
                case "/api/getDiscount": res = discount(req); break;
                case "/api/getPaymentTypes": res = paymentTypes(); break;
                case "/api/makePayment": res = makePayment(req); break;
                case "/api/getTicketDetails": res = ticketDetails(req); break;
                case "/api/cancelTicket": res = cancelPreview(req); break;
                case "/api/confirmcancelTicket": res = confirmCancel(req); break;
                case "/api/resendTicket": res = resend(req); break;
                case "/api/writeFeedBack": feedback.add(req); res = str(req, "comments").length() > 500
                        ? status("fail", "Please keep your comments within 500 characters") : status("Success", "Thank you for your feedback"); break;
                case "/test/markPaid": res = markPaid(req); break;
                default: send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return;
            }
            send(ex, 200, "application/json", new Gson().toJson(res).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- calls ----

    JsonObject flags() {
        JsonObject r = status("Success", "");
        r.addProperty("futureBookingDays", str(data, "futureBookingDays"));
        r.addProperty("allowBookingBefore", str(data, "allowBookingBefore"));
        r.addProperty("requiredForceUpdate", "0");
        r.addProperty("requiredPaymentDetailsUpdate", "0");
        r.add("requiredStationsUpdate", data.get("requiredStationsUpdate"));
        JsonArray offers = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("offers")) {
            JsonObject o = copy(e.getAsJsonObject());
            o.addProperty("imageUrl", baseUrl() + "/img/" + str(o, "image") + ".png");
            o.remove("image");
            offers.add(o);
        }
        r.add("notification", offers);
        r.add("insuranceDetails", new JsonArray());
        return r;
    }

    JsonObject serviceList(JsonObject req) {
        LocalDate date = bookableDate(str(req, "jdate"));
        JsonObject r;
        JsonArray list = new JsonArray(), busTypes = new JsonArray();
        Map<String, String> boarding = new LinkedHashMap<>(), dropping = new LinkedHashMap<>();
        Set<String> typeIds = new LinkedHashSet<>();
        if (date != null) {
            // Answered in departure-time order, which the search screen's initial "TIME" mark shows.
            List<JsonObject> byDeparture = new ArrayList<>(services.values());
            byDeparture.sort(java.util.Comparator.comparing(svc -> LocalTime.parse(str(svc, "start"), HM)));
            for (JsonObject svc : byDeparture) {
                if (!str(svc, "from").equals(str(req, "sourceid")) || !str(svc, "to").equals(str(req, "destinationid"))) continue;
                JsonObject type = busType(svc);
                JsonObject s = new JsonObject();
                s.addProperty("serviceKey", str(svc, "serviceNumber"));
                s.addProperty("serviceNumber", str(svc, "serviceNumber"));
                s.addProperty("serviceName", str(svc, "operator"));
                s.addProperty("travelsGroup", str(svc, "operator"));
                s.addProperty("busType", str(type, "name"));
                s.addProperty("busTypeName", str(type, "name"));
                s.addProperty("busTypeMapID", str(type, "id"));
                LocalTime start = LocalTime.parse(str(svc, "start"), HM);
                int minutes = svc.get("minutes").getAsInt();
                s.addProperty("startTime", start.format(AMPM));
                s.addProperty("arriveTime", start.plusMinutes(minutes).format(AMPM));
                s.addProperty("travelTime", String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60));
                s.addProperty("availableSeats", String.valueOf(seatNames(svc).size() - taken(str(svc, "serviceNumber"), date).size()));
                s.addProperty("fare", String.valueOf(svc.get("fare").getAsInt()));
                s.addProperty("journeyDate", date.format(YMD));
                s.addProperty("busStartDate", date.format(YMD));
                s.addProperty("isRTC", "0");
                s.addProperty("api", "1");
                s.add("boardingInfoList", points(svc.getAsJsonArray("boarding"), boarding));
                s.add("droppingInfoList", points(svc.getAsJsonArray("dropping"), dropping));
                s.add("cancellationInfo", cancellation(null, 0));
                list.add(s);
                if (typeIds.add(str(type, "id"))) busTypes.add(filter(str(type, "id"), str(type, "filterName")));
            }
        }
        r = list.size() > 0 ? status("Success", "") : status("fail", date == null
                ? "Please choose a journey date within the next " + str(data, "futureBookingDays") + " days"
                : "No services found for this route on " + date.format(DMY));
        r.add("serviceDetailsList", list);
        r.add("bordingPointList", filters(boarding));
        r.add("droppingPointList", filters(dropping));
        r.add("busTypeList", busTypes);
        return r;
    }

    JsonObject seatLayout(JsonObject req) {
        JsonObject svc = services.get(str(req, "serviceKey"));
        LocalDate date = bookableDate(str(req, "jdate"));
        if (svc == null || date == null) return status("fail", "Service not available on this date");
        Set<String> taken = taken(str(svc, "serviceNumber"), date);
        JsonObject layout = layout(svc), r = status("Success", "");
        JsonObject decks = new JsonObject();
        for (String deck : new String[]{"lower", "upper"}) {
            JsonArray records = new JsonArray();
            JsonObject d = layout.getAsJsonObject(deck);
            int rows = 0, cols = 0;
            if (d != null) {
                double fare = svc.get("fare").getAsDouble();
                for (String[] seat : seats(d)) {
                    rows = Math.max(rows, Integer.parseInt(seat[1]));
                    cols = Math.max(cols, Integer.parseInt(seat[2]) + d.get("step").getAsInt() - 1);
                    boolean ladies = d.getAsJsonArray("ladies").toString().contains("\"" + seat[0] + "\"");
                    records.add(new com.google.gson.JsonPrimitive(String.join(",", seat[0], seat[1], seat[2], str(d, "code"),
                            ladies ? "F" : "M", taken.contains(seat[0]) ? "N" : "Y", money(fare), "T" + str(d, "code"),
                            money(fare * gstPercent() / 100), "0.00", "X", "X", money(fare / 2), "X")));
                }
            }
            decks.add(deck + "deck_seat_nos", records);
            r.addProperty(deck + "TotalRows", String.valueOf(rows));
            r.addProperty(deck + "TotalColumns", String.valueOf(cols));
            r.addProperty(deck + "DividerRow", "0");
        }
        r.add("TotalSeatList", decks);
        r.addProperty("maxNumberOfSeats", "6");
        r.addProperty("seatLayoutMessage", "Ladies seats are for women passengers only");
        r.addProperty("JourneyDate", date.format(YMD));
        r.addProperty("seatLayoutUniqueId", str(svc, "serviceNumber") + "-" + date.format(YMD));
        r.addProperty("ServiceID", str(svc, "serviceNumber"));
        JsonArray titles = new JsonArray();
        for (String t : new String[]{"Seat", "Row", "Column", "Type", "Gender", "Available", "Base Fare", "Template",
                "GST", "Service Fee", "-", "-", "Child Fare", "-"}) titles.add(new com.google.gson.JsonPrimitive(t));
        r.add("titles", titles);
        return r;
    }

    JsonObject discount(JsonObject req) {
        double base;
        try {
            base = Double.parseDouble(str(req, "base_fare"));
        } catch (RuntimeException e) {
            return status("fail", "Invalid base fare");
        }
        double d = discountFor(base);
        JsonObject r = status("Success", d > 0 ? "Discount applied" : "No discount for this fare");
        r.addProperty("discount", money(d));
        r.addProperty("disc_fare", money(base - d));
        r.addProperty("afterdis_GST", money((base - d) * gstPercent() / 100));
        return r;
    }

    JsonObject paymentTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("paymentTypes")) {
            JsonObject p = copy(e.getAsJsonObject());
            p.addProperty("pay_type_logo", baseUrl() + "/img/" + str(p, "image") + ".png");
            p.remove("image");
            list.add(p);
        }
        JsonObject r = status("Success", "");
        r.add("paymentTypesList", list);
        return r;
    }

    JsonObject makePayment(JsonObject req) {
        JsonObject svc = services.get(str(req, "serviceId"));
        LocalDate date = bookableDate(str(req, "jdate"));
        if (svc == null || date == null) return status("fail", "Service not available on this date");
        List<String> seats = split(str(req, "selectedSeats"));
        JsonArray pax = req.has("passengers") ? req.getAsJsonArray("passengers") : new JsonArray();
        if (seats.isEmpty() || pax.size() != seats.size() || !String.valueOf(seats.size()).equals(str(req, "noOfPassengers")))
            return status("fail", "Passenger details do not match the selected seats");
        if (!str(req, "mobileNo").matches("[0-9]{10}")) return status("fail", "Please enter a valid mobile number");
        Set<String> taken = taken(str(svc, "serviceNumber"), date);
        Map<String, Boolean> names = seatNames(svc);
        Order o = new Order();
        for (int i = 0; i < seats.size(); i++) {
            String seat = seats.get(i);
            JsonObject p = pax.get(i).getAsJsonObject();
            if (!names.containsKey(seat)) return status("fail", "Seat " + seat + " does not exist on this bus");
            if (taken.contains(seat)) return status("fail", "Seat " + seat + " is no longer available");
            if (names.get(seat) && !"F".equalsIgnoreCase(str(p, "gender")))
                return status("fail", "Seat " + seat + " is reserved for ladies");
            o.pax.add(new String[]{(str(p, "adultname") + " " + str(p, "lastname")).trim(), str(p, "gender"), str(p, "adultage")});
        }
        if (!boardingIds(svc).contains(str(req, "boardingPointId"))) return status("fail", "Please choose a boarding point");
        o.id = "ORD" + nextOrder++;
        o.serviceKey = str(svc, "serviceNumber");
        o.date = date;
        o.seats = seats;
        o.boardingId = str(req, "boardingPointId");
        o.phone = str(req, "mobileNo");
        o.email = str(req, "EmailID");
        o.base = svc.get("fare").getAsDouble() * seats.size();
        o.discount = discountFor(o.base);
        o.gst = (o.base - o.discount) * gstPercent() / 100;
        orders.put(o.id, o);
        JsonObject r = status("Success", "Seats held for " + data.get("holdMinutes").getAsInt() + " minutes");
        r.addProperty("order_id", o.id);
        r.addProperty("api", "1");
        r.addProperty("amount", money(o.base - o.discount + o.gst));
        return r;
    }

    byte[] gateway(JsonObject req, boolean older) {
        Order o = orders.get(str(req, "order_id"));
        Ticket t = issue(o);
        String next = t != null ? baseUrl() + (older ? "/confirmation" : "/mobile/confirmation?reference=" + o.id)
                : baseUrl() + (older ? "/ticketstatus?" : "/mobile/confirmation?") + "bookingstatus="
                + (o == null ? "1123" : "1122") + "&reference=" + str(req, "order_id");
        String text = t != null ? "Payment received. Ticket " + t.pnr
                : o == null ? "Unknown order" : "Payment not received for order " + o.id;
        return page("Payment", text + "<br><a href=\"" + next + "\">Continue</a><script>location.href='" + next + "';</script>");
    }

    JsonObject markPaid(JsonObject req) {
        Order o = orders.get(str(req, "order_id"));
        if (o == null || !(o.paid || held(o))) return status("fail", "No held order " + str(req, "order_id"));
        o.paid = true;
        return status("Success", "Order " + o.id + " marked paid");
    }

    JsonObject ticketDetails(JsonObject req) {
        Order o = orders.get(str(req, "order_id"));
        Ticket t = issue(o);
        if (t == null) return status("fail", o == null ? "Order not found" : "Payment not received for order " + o.id);
        JsonObject svc = services.get(o.serviceKey), g = new JsonObject();
        JsonArray bp = boarding(t);
        g.addProperty("history_id", o.id);
        g.addProperty("PNR", t.pnr);
        g.addProperty("ServiceKey", o.serviceKey);
        g.addProperty("From", stationName(str(svc, "from")));
        g.addProperty("To", stationName(str(svc, "to")));
        g.addProperty("JourneyDate", o.date.format(YMD));
        g.addProperty("Passenger1", t.pax.get(0)[0]);
        g.addProperty("SelectedSeats", String.join(",", t.seats));
        g.addProperty("CustPhoneNumber", o.phone);
        g.addProperty("Original_Fare", money(t.base));
        g.addProperty("Discount", money(t.discount));
        g.addProperty("Fare", money(t.collect()));
        g.addProperty("Status", t.cancelled ? "Cancelled" : "Booked");
        g.addProperty("Operator_PNR", "OP" + t.pnr);
        g.addProperty("layouttype", str(busType(svc), "name"));
        g.addProperty("Service_Name", str(svc, "operator"));
        g.addProperty("Service_Number", o.serviceKey);
        g.addProperty("Reporting_Time", time(bp.get(2)).minusMinutes(15).format(AMPM));
        g.addProperty("Departure_Time", time(bp.get(2)).format(AMPM));
        g.addProperty("Boarding_At", bp.get(1).getAsString());
        g.addProperty("Landmark", bp.get(3).getAsString());
        g.addProperty("Operator_Name", str(svc, "operator"));
        g.addProperty("sourceid", str(svc, "from"));
        g.addProperty("destinationid", str(svc, "to"));
        g.addProperty("GST_After_Discount", money(t.gst));
        g.addProperty("Original_Amt", money(t.base + t.base * gstPercent() / 100));
        g.addProperty("serviceTaxAmt", money(t.gst));
        g.addProperty("insuranceAmt", "0");
        g.addProperty("abhicash", "0");
        g.addProperty("Original_Fare_After_Discount", money(t.base - t.discount));
        JsonArray pd = new JsonArray();
        for (int i = 0; i < t.seats.size(); i++) {
            JsonObject p = passenger(t, i);
            p.addProperty("ticket", t.pnr);
            pd.add(p);
        }
        g.add("passengerdetails", pd);
        JsonArray list = new JsonArray();
        list.add(g);
        JsonObject r = status("Success", "");
        r.add("ticketList", list);
        return r;
    }

    JsonObject cancelPreview(JsonObject req) {
        Ticket t = tickets.get(str(req, "ticket_num"));
        String err = cancelError(t, req);
        if (err != null) return status("fail", err);
        JsonObject svc = services.get(t.order.serviceKey), d = new JsonObject();
        JsonArray bp = boarding(t);
        int pct = refundPercent(t);
        d.addProperty("ticketnumber", t.pnr);
        d.addProperty("Journey_Date", t.order.date.format(DMY));
        d.addProperty("boarding_time", time(bp.get(2)).format(AMPM));
        d.addProperty("Bus_Start_Time", LocalTime.parse(str(svc, "start"), HM).format(AMPM));
        d.addProperty("reportingTime", time(bp.get(2)).minusMinutes(15).format(AMPM));
        d.addProperty("source_name", stationName(str(svc, "from")));
        d.addProperty("dest_name", stationName(str(svc, "to")));
        d.addProperty("landmark", bp.get(3).getAsString());
        d.addProperty("Boarding_Place_Name", bp.get(1).getAsString());
        d.addProperty("layouttype", str(busType(svc), "name"));
        d.addProperty("operatorname", str(svc, "operator"));
        d.addProperty("Name", t.pax.get(0)[0]);
        d.addProperty("Original_Amount", money(t.base));
        d.addProperty("Service_Tax_Amount", money(t.gst));
        d.addProperty("cancellationcharges", money(t.collect() * (100 - pct) / 100));
        d.addProperty("Discount_Amt", money(t.discount));
        d.addProperty("Collect_amt", money(t.collect()));
        d.addProperty("Adult_Seats", String.join(",", t.seats));
        d.addProperty("insuranceAmt", "0");
        d.addProperty("abhicash", "0");
        JsonArray pd = new JsonArray();
        for (int i = 0; i < t.seats.size(); i++) pd.add(passenger(t, i));
        JsonObject r = status("Success", "Refund of " + pct + "% applies now");
        r.add("ticketdetails", d);
        r.add("passengerdetails", pd);
        r.add("Cancellationdetails", cancellation(t, pct));
        return r;
    }

    JsonObject confirmCancel(JsonObject req) {
        Ticket t = tickets.get(str(req, "ticket_num"));
        String err = cancelError(t, req);
        if (err != null) {
            JsonObject r = status("fail", err);
            if (t != null && t.cancelled) r.addProperty("is_already_cancelled", "yes");
            return r;
        }
        List<String> cancel = "1".equals(str(req, "seatsflag")) ? split(str(req, "cancel_seats")) : t.seats;
        if (cancel.isEmpty() || !t.seats.containsAll(cancel)) return status("fail", "Please select seats of this ticket to cancel");
        int pct = refundPercent(t);
        double share = (double) cancel.size() / t.seats.size();
        double refund = t.collect() * share * pct / 100;
        JsonObject svc = services.get(t.order.serviceKey);
        JsonObject r = status("Success", "Seats " + String.join(",", cancel) + " of ticket " + t.pnr + " cancelled");
        Ticket rest = new Ticket();
        rest.seats = new ArrayList<>();
        rest.pax = new ArrayList<>();
        List<String[]> cancelPax = new ArrayList<>();
        for (int i = 0; i < t.seats.size(); i++) {
            if (cancel.contains(t.seats.get(i))) {
                cancelPax.add(t.pax.get(i));
            } else {
                rest.seats.add(t.seats.get(i));
                rest.pax.add(t.pax.get(i));
            }
        }
        if (!rest.seats.isEmpty()) {
            rest.pnr = "TKT" + nextTicket++;
            rest.order = t.order;
            rest.base = t.base * (1 - share);
            rest.discount = t.discount * (1 - share);
            rest.gst = t.gst * (1 - share);
            tickets.put(rest.pnr, rest);
            r.addProperty("NewPNR", rest.pnr);
        }
        r.addProperty("Name", t.pax.get(0)[0]);
        t.cancelled = true;
        t.base *= share;
        t.discount *= share;
        t.gst *= share;
        t.seats = new ArrayList<>(cancel);
        t.pax = cancelPax;
        r.addProperty("ticket_num", t.pnr);
        r.addProperty("return_amount", money(refund));
        r.addProperty("cancelled_seats", String.join(",", cancel));
        r.addProperty("Source_Id", str(svc, "from"));
        r.addProperty("Destination_Id", str(svc, "to"));
        r.addProperty("Mobile", t.order.phone);
        r.addProperty("cancelstatus", "1");
        return r;
    }

    JsonObject resend(JsonObject req) {
        Ticket t = tickets.get(str(req, "ticket_no"));
        if (t == null) return status("fail", "Ticket " + str(req, "ticket_no") + " not found");
        if (str(req, "send_to_mobile").matches("[0-9]{10}"))
            return status("Success", "Ticket " + t.pnr + " sent to " + str(req, "send_to_mobile"));
        if (str(req, "send_to_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return status("Success", "Ticket " + t.pnr + " sent to " + str(req, "send_to_email"));
        return status("fail", "Please enter a valid mobile number or email id");
    }

    // ---- rules and state ----

    /** Issues the ticket of a paid order once; null while unpaid. */
    Ticket issue(Order o) {
        if (o == null || !o.paid) return null;
        if (o.ticket == null) {
            Ticket t = new Ticket();
            t.pnr = "TKT" + nextTicket++;
            t.order = o;
            t.seats = new ArrayList<>(o.seats);
            t.pax = new ArrayList<>(o.pax);
            t.base = o.base;
            t.discount = o.discount;
            t.gst = o.gst;
            o.ticket = t;
            tickets.put(t.pnr, t);
        }
        return o.ticket;
    }

    boolean held(Order o) {
        return o.ticket == null && System.currentTimeMillis() - o.created < data.get("holdMinutes").getAsLong() * 60000;
    }

    Set<String> taken(String serviceKey, LocalDate date) {
        Set<String> s = new LinkedHashSet<>();
        for (Order o : orders.values())
            if (o.serviceKey.equals(serviceKey) && o.date.equals(date) && (o.paid && o.ticket == null || held(o))) s.addAll(o.seats);
        for (Ticket t : tickets.values())
            if (!t.cancelled && t.order.serviceKey.equals(serviceKey) && t.order.date.equals(date)) s.addAll(t.seats);
        return s;
    }

    String cancelError(Ticket t, JsonObject req) {
        if (t == null || !t.order.phone.equals(str(req, "phonenum"))) return "Ticket number and mobile number do not match";
        if (t.cancelled) return "Ticket " + t.pnr + " is already cancelled";
        if (minutesToDeparture(t) < 0) return "The journey has started; ticket " + t.pnr + " can no longer be cancelled";
        return null;
    }

    long minutesToDeparture(Ticket t) {
        return ChronoUnit.MINUTES.between(LocalDateTime.now(), t.order.date.atTime(time(boarding(t).get(2))));
    }

    int refundPercent(Ticket t) {
        double hours = minutesToDeparture(t) / 60.0;
        for (JsonElement e : data.getAsJsonArray("cancellationPolicy"))
            if (hours >= e.getAsJsonObject().get("hoursBefore").getAsDouble()) return e.getAsJsonObject().get("refundPercent").getAsInt();
        return 0;
    }

    JsonObject cancellation(Ticket t, int pct) {
        JsonObject c = new JsonObject();
        boolean partial = data.get("partialCancellation").getAsBoolean() && (t == null || t.seats.size() > 1);
        c.addProperty("isCancellable", "yes");
        c.addProperty("isPartialCancellable", partial ? "yes" : "no");
        if (t != null) c.addProperty("return_amount", money(t.collect() * pct / 100));
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cancellationPolicy")) {
            JsonObject row = new JsonObject();
            row.addProperty("condition", str(e.getAsJsonObject(), "condition"));
            row.addProperty("refundPercentage", str(e.getAsJsonObject(), "refundPercent") + "%");
            rows.add(row);
        }
        c.add("conditions", rows);
        return c;
    }

    double discountFor(double base) {
        JsonObject d = data.getAsJsonObject("discount");
        if (base < d.get("minBaseFare").getAsDouble()) return 0;
        return Math.min(d.get("maxDiscount").getAsDouble(), Math.round(base * d.get("percent").getAsDouble()) / 100.0);
    }

    double gstPercent() { return data.get("gstPercent").getAsDouble(); }

    /** A date the app may book: today up to today + futureBookingDays; null otherwise. */
    LocalDate bookableDate(String text) {
        try {
            LocalDate d = LocalDate.parse(text.trim(), ANY_YMD), today = LocalDate.now();
            return d.isBefore(today) || d.isAfter(today.plusDays(Long.parseLong(str(data, "futureBookingDays")))) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject busType(JsonObject svc) {
        for (JsonElement e : data.getAsJsonArray("busTypes"))
            if (str(e.getAsJsonObject(), "id").equals(str(svc, "busType"))) return e.getAsJsonObject();
        throw new IllegalStateException("bus type " + str(svc, "busType"));
    }

    JsonObject layout(JsonObject svc) { return data.getAsJsonObject("layouts").getAsJsonObject(str(busType(svc), "layout")); }

    /** Seat records of one deck as {name, across, along}; seats numbered along the bus, then across. */
    List<String[]> seats(JsonObject deck) {
        List<String[]> list = new ArrayList<>();
        int n = 1;
        for (int along = 1; along <= deck.get("along").getAsInt(); along += deck.get("step").getAsInt())
            for (JsonElement across : deck.getAsJsonArray("across"))
                list.add(new String[]{str(deck, "prefix") + n++, across.getAsString(), String.valueOf(along)});
        return list;
    }

    /** All seat names of a service's bus, mapped to whether the seat is ladies-only. */
    Map<String, Boolean> seatNames(JsonObject svc) {
        Map<String, Boolean> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> deck : layout(svc).entrySet())
            for (String[] s : seats(deck.getValue().getAsJsonObject()))
                m.put(s[0], deck.getValue().getAsJsonObject().getAsJsonArray("ladies").toString().contains("\"" + s[0] + "\""));
        return m;
    }

    List<String> boardingIds(JsonObject svc) {
        List<String> ids = new ArrayList<>();
        for (JsonElement p : svc.getAsJsonArray("boarding")) ids.add(p.getAsJsonArray().get(0).getAsString());
        return ids;
    }

    /** The ticket's boarding point row {id, name, time, landmark} (first point when unknown). */
    JsonArray boarding(Ticket t) {
        JsonArray points = services.get(t.order.serviceKey).getAsJsonArray("boarding");
        for (JsonElement p : points)
            if (p.getAsJsonArray().get(0).getAsString().equals(t.order.boardingId)) return p.getAsJsonArray();
        return points.get(0).getAsJsonArray();
    }

    JsonArray points(JsonArray rows, Map<String, String> filters) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows) {
            JsonArray p = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("mapID", p.get(0).getAsString());
            o.addProperty("placeId", p.get(0).getAsString());
            o.addProperty("placeName", p.get(1).getAsString());
            o.addProperty("placeTime", time(p.get(2)).format(AMPM));
            list.add(o);
            filters.put(p.get(0).getAsString(), p.get(1).getAsString());
        }
        return list;
    }

    JsonArray filters(Map<String, String> m) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : m.entrySet()) a.add(filter(e.getKey(), e.getValue()));
        return a;
    }

    JsonObject filter(String id, String name) {
        JsonObject f = new JsonObject();
        f.addProperty("filterID", id);
        f.addProperty("filterName", name);
        return f;
    }

    JsonObject passenger(Ticket t, int i) {
        JsonObject p = new JsonObject();
        p.addProperty("Passenger_Name", t.pax.get(i)[0]);
        p.addProperty("Seat_Num", t.seats.get(i));
        p.addProperty("GENDER_TYPE", t.pax.get(i)[1]);
        p.addProperty("Age", t.pax.get(i)[2]);
        return p;
    }

    String stationName(String id) {
        for (JsonElement e : data.getAsJsonArray("stations"))
            if (str(e.getAsJsonObject(), "stationId").equals(id)) return str(e.getAsJsonObject(), "stationName");
        return id;
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject copy(JsonObject o) { return new JsonParser().parse(o.toString()).getAsJsonObject(); }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String p : s.replace("[", "").replace("]", "").split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    static LocalTime time(JsonElement hm) { return LocalTime.parse(hm.getAsString(), HM); }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static JsonObject status(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><p>" + body + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A 48x48 solid square whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
