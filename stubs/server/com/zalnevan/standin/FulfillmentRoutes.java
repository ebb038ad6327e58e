/*
 * Stand-in routes of the sell part's file and sale deliveries.
 * Files a seller uploads (POST /fulfillment/pdf/v1/files?eventid=, multipart part "file", as the app's uploadPDF and
 * uploadMobileTicket send it): a PDF is split into its pages (org.apache.pdfbox), each page a file info whose parsed
 * data (section, row, seat) is read from the page's text ("Section S Row R Seat N"), with a parse error
 * (PARSE_ERROR_NO_SEAT) where a page names none; any other file (a mobile ticket's image) is kept whole as one file
 * info. A file info's image (GET /fulfillment/pdf/v1/files?fileinfoid= or ?seatid=) is its page rendered as a PNG,
 * or the image kept. A sale's deliveries (SellRoutes.Sale): its barcodes (POST /fulfillment/barcode/v1/order/, the
 * app's AddBarcodeFulfillmentReq), each one the issuer gave out for the sale's event and seat (SellRoutes.issue) and
 * on no other sale; its PDF files (POST /fulfillment/pdf/v1/order/fileInfo, AddPdfFulfillmentReq), each a file info
 * uploaded for the sale's event and put on one of its seats; either makes the sale DELIVERED. A sale delivered in
 * person (LocalDelivery) waits for the seller's proof of delivery (UNSHIPPED, with the sale.uploadProof link): the
 * proof sent (POST /bfn/v1.4/AND/sell/confirmation/{saleId}, multipart part "qqfile") is kept, the sale is then
 * SHIPPED (being verified) with the sale.downloadProof link, and GET of the same path gives the proof back.
 * Events integrated with their issuer (the catalog's "partner" events): the sell part reads them (GET
 * /catalog/events/v3/{id}) as integrated (displayAttributes.integratedEventInd: their barcodes can be scanned), and
 * the partner event read (GET /partnerintegration/partnerevents/v1/{eventId}) answers them as needing each barcode's
 * section, row and seat (isSRSRequired), which the sell flow then asks for; any other event is refused with
 * INVALID_EVENTID, as the app expects of an event with no partner.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FulfillmentRoutes {

    static final String FILES = "/fulfillment/pdf/v1/files";
    static final String CONFIRMATION = "/bfn/v1.4/AND/sell/confirmation/";
    /** The parse error of a page that names no section, row and seat. */
    static final int PARSE_ERROR_NO_SEAT = 1;
    private static final java.util.regex.Pattern SEAT = java.util.regex.Pattern.compile("Section\\s+(\\S+)\\s+Row\\s+(\\S+)\\s+Seat\\s+(\\S+)");

    /** A file uploaded: the event it was sent for, its name, content type and bytes (one page of a PDF). */
    public static final class Upload {
        public final String id;
        public final String eventId;
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        Upload(String id, String eventId, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.eventId = eventId;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The files uploaded, by file info id. */
    public static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();
    /** What each sale was delivered with: its barcodes or file info ids, by seat; and a proof of delivery sent. */
    public static final Map<String, Map<String, String>> DELIVERED = new ConcurrentHashMap<>();
    public static final Map<String, Upload> PROOFS = new ConcurrentHashMap<>();
    private static StandInServer server;

    private FulfillmentRoutes() {
    }

    public static void install(StandInServer server) {
        FulfillmentRoutes.server = server;
        UPLOADS.clear();
        DELIVERED.clear();
        PROOFS.clear();
        server.route("POST", FILES, FulfillmentRoutes::upload);
        server.route("GET", FILES, request -> {
            Upload upload = UPLOADS.get(request.params().getOrDefault("fileinfoid", request.params().getOrDefault("seatid", "")));
            if (upload == null) {
                return StandInServer.json(404, Map.of("code", "fulfillment.file.notFound"));
            }
            return "application/pdf".equals(upload.contentType)
                    ? new StandInServer.Reply(200, null, "image/png", rendered(upload.bytes))
                    : new StandInServer.Reply(200, null, upload.contentType, upload.bytes);
        });
        server.route("POST", "/fulfillment/barcode/v1/order/", request -> deliverBarcodes(request.body));
        server.route("POST", "/fulfillment/pdf/v1/order/fileInfo", request -> deliverFiles(request.body));
        for (JsonObject event : server.catalog.events) {
            boolean partner = event.has("partner") && event.get("partner").getAsBoolean();
            String id = event.get("id").getAsString();
            server.route("GET", "/partnerintegration/partnerevents/v1/" + id, request -> {
                if (!partner) {
                    return StandInServer.json(404, Map.of("code", "INVALID_EVENTID"));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.addProperty("integrated", true);
                answer.addProperty("barcodeType", "BARCODE");
                answer.addProperty("isSRSRequired", true);
                return new StandInServer.Reply(200, answer);
            });
            if (partner) {
                server.route("GET", "/catalog/events/v3/" + id, request -> {
                    JsonObject shown = server.catalog.event(event);
                    JsonObject display = new JsonObject();
                    display.addProperty("integratedEventInd", true);
                    shown.add("displayAttributes", display);
                    return new StandInServer.Reply(200, shown);
                });
            }
        }
    }

    /** A sale's routes, as SellRoutes.sell makes it: its proof of delivery. */
    static void sale(SellRoutes.Sale sale) {
        server.route("POST", CONFIRMATION + sale.saleId, request -> {
            Upload proof = part(request, "qqfile", sale.saleId);
            if (proof == null || !FulfillmentType.LOCAL.equals(sale.deliveryOption)) {
                return StandInServer.json(400, Map.of("code", "sale.confirmation.invalid"));
            }
            PROOFS.put(sale.saleId, proof);
            sale.status = "SHIPPED";
            JsonObject answer = new JsonObject();
            answer.addProperty("saleId", sale.saleId);
            answer.addProperty("orderStatus", sale.status);
            return new StandInServer.Reply(200, answer);
        });
        server.route("GET", CONFIRMATION + sale.saleId, request -> {
            Upload proof = PROOFS.get(sale.saleId);
            return proof == null ? StandInServer.json(404, Map.of("code", "sale.confirmation.notFound"))
                    : new StandInServer.Reply(200, null, proof.contentType, proof.bytes);
        });
    }

    /** The delivery names the stand-in's sales take. */
    static final class FulfillmentType {
        static final String LOCAL = "LocalDelivery";
    }

    /** A sale's links, as the app's Sale reads them: a sale delivered in person asks for its proof, or gives it. */
    static JsonArray links(SellRoutes.Sale sale) {
        JsonArray links = new JsonArray();
        if (FulfillmentType.LOCAL.equals(sale.deliveryOption)) {
            JsonObject link = new JsonObject();
            link.addProperty("rel", PROOFS.containsKey(sale.saleId) ? "sale.downloadProof" : "sale.uploadProof");
            link.addProperty("uri", CONFIRMATION + sale.saleId);
            links.add(link);
        }
        return links;
    }

    private static StandInServer.Reply upload(StandInServer.Request request) {
        String eventId = request.params().getOrDefault("eventid", "");
        Upload file = part(request, "file", eventId);
        if (file == null || server.catalog.find(server.catalog.events, eventId) == null) {
            return StandInServer.json(400, Map.of("code", "fulfillment.file.invalid"));
        }
        JsonArray infos = new JsonArray();
        if (!"application/pdf".equals(file.contentType)) {
            UPLOADS.put(file.id, file);
            infos.add(info(file, null));
        } else {
            try (org.apache.pdfbox.pdmodel.PDDocument document = org.apache.pdfbox.pdmodel.PDDocument.load(file.bytes)) {
                int n = 0;
                for (org.apache.pdfbox.pdmodel.PDDocument page : new org.apache.pdfbox.multipdf.Splitter().split(document)) {
                    try (page) {
                        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                        page.save(out);
                        Upload one = new Upload(String.valueOf(800000 + UPLOADS.size()), eventId, file.name + "#" + ++n, file.contentType, out.toByteArray());
                        UPLOADS.put(one.id, one);
                        infos.add(info(one, new org.apache.pdfbox.text.PDFTextStripper().getText(page)));
                    }
                }
            } catch (java.io.IOException notPdf) {
                return StandInServer.json(400, Map.of("code", "fulfillment.file.invalidPdf"));
            }
        }
        JsonObject files = new JsonObject();
        files.add("fileInfo", infos);
        JsonObject answer = new JsonObject();
        answer.add("files", files);
        return new StandInServer.Reply(200, answer);
    }

    /** A file info as the app's FileInfo reads it: a page's seat as its text names it, else a parse error. */
    private static JsonObject info(Upload upload, String text) {
        JsonObject info = new JsonObject();
        info.addProperty("fileInfoId", upload.id);
        info.addProperty("fileName", upload.name);
        java.util.regex.Matcher seat = text == null ? null : SEAT.matcher(text);
        if (seat != null && seat.find()) {
            JsonObject parsed = new JsonObject();
            parsed.addProperty("section", seat.group(1));
            parsed.addProperty("row", seat.group(2));
            parsed.addProperty("seat", seat.group(3));
            parsed.addProperty("pdfParseDataId", Integer.parseInt(upload.id));
            parsed.addProperty("rawEventData", text.trim());
            info.add("parsedData", parsed);
        } else if (text != null) {
            JsonArray errors = new JsonArray();
            errors.add(PARSE_ERROR_NO_SEAT);
            info.add("parseErrors", errors);
        }
        return info;
    }

    /** A one-page PDF rendered as a PNG. */
    private static byte[] rendered(byte[] pdf) {
        try (org.apache.pdfbox.pdmodel.PDDocument document = org.apache.pdfbox.pdmodel.PDDocument.load(pdf)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new org.apache.pdfbox.rendering.PDFRenderer(document).renderImageWithDPI(0, 72), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The named part of a multipart request: its file name, content type and bytes, kept under a new id. */
    private static Upload part(StandInServer.Request request, String name, String eventId) {
        java.util.List<String> type = request.headers.get("Content-Type");
        java.util.regex.Matcher boundary = type == null ? null : java.util.regex.Pattern.compile("boundary=\"?([^\";]+)").matcher(type.get(0));
        if (boundary == null || !boundary.find()) {
            return null;
        }
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"" + name + "\"")) {
                continue;
            }
            String headers = part.substring(0, end);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher contentType = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            return new Upload(String.valueOf(800000 + UPLOADS.size()), eventId, fileName.find() ? fileName.group(1) : name,
                    contentType.find() ? contentType.group(1) : "application/octet-stream", content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    private static JsonObject body(JsonElement body, String wrapper) {
        JsonObject sent = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        return wrapper != null && sent.has(wrapper) ? sent.getAsJsonObject(wrapper) : sent;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The sale's seat id of a row and seat it holds, or null. */
    private static String seatOf(SellRoutes.Sale sale, String row, String seat) {
        for (Map.Entry<String, String[]> held : sale.seats.entrySet()) {
            if (held.getValue()[1].equals(row) && held.getValue()[2].equals(seat)) {
                return held.getKey();
            }
        }
        return null;
    }

    private static StandInServer.Reply delivered(SellRoutes.Sale sale, Map<String, String> bySeat) {
        DELIVERED.put(sale.saleId, bySeat);
        sale.status = "DELIVERED";
        JsonObject fulfilled = new JsonObject();
        fulfilled.addProperty("orderId", sale.saleId);
        fulfilled.addProperty("status", sale.status);
        JsonObject answer = new JsonObject();
        answer.add("fulfillmentBarcode", fulfilled);
        return new StandInServer.Reply(200, answer);
    }

    /** A sale's barcodes: each one the issuer gave out for the sale's event and that seat, on no other sale. */
    private static StandInServer.Reply deliverBarcodes(JsonElement body) {
        return deliver(body(body, null), "barcode", (sale, ticket, seatId) -> {
            String barcode = text(ticket, "barcode");
            String[] issued = SellRoutes.ISSUED.get(barcode);
            boolean onAnother = DELIVERED.entrySet().stream().anyMatch(d -> !d.getKey().equals(sale.saleId) && d.getValue().containsValue(barcode));
            return issued == null || !issued[0].equals(sale.eventId) || !issued[1].equals(sale.seats.get(seatId)[0])
                    || !issued[2].equals(text(ticket, "row")) || !issued[3].equals(text(ticket, "seat")) || onAnother ? null : barcode;
        });
    }

    /** A sale's PDF files: each a file uploaded for the sale's event, put on one of its seats. */
    private static StandInServer.Reply deliverFiles(JsonElement body) {
        return deliver(body(body, "AddPDFToOrderRequest"), "pdf", (sale, ticket, seatId) -> {
            Upload file = UPLOADS.get(text(ticket, "fileInfoId"));
            return file == null || !file.eventId.equals(sale.eventId) ? null : file.id;
        });
    }

    /** What a sale's ticket (on one of its seats) is delivered with; null where it is refused. */
    private interface TicketDelivery {
        String of(SellRoutes.Sale sale, JsonObject ticket, String seatId);
    }

    /**
     * A sale's delivery (its orderId and ticketSeat list): each ticket put on one of the sale's seats (by row and seat)
     * and delivered with what the kind takes of it, every seat at once; else fulfillment.{kind}.invalid or .missing.
     */
    private static StandInServer.Reply deliver(JsonObject sent, String kind, TicketDelivery delivery) {
        SellRoutes.Sale sale = SellRoutes.SALES.get(text(sent, "orderId"));
        if (sale == null) {
            return StandInServer.json(404, Map.of("code", "fulfillment.order.notFound"));
        }
        Map<String, String> bySeat = new java.util.LinkedHashMap<>();
        for (JsonElement element : sent.has("ticketSeat") ? sent.getAsJsonArray("ticketSeat") : new JsonArray()) {
            JsonObject ticket = element.getAsJsonObject();
            String seatId = seatOf(sale, text(ticket, "row"), text(ticket, "seat"));
            String delivered = seatId == null ? null : delivery.of(sale, ticket, seatId);
            if (delivered == null) {
                return StandInServer.json(400, Map.of("code", "fulfillment." + kind + ".invalid"));
            }
            bySeat.put(seatId, delivered);
        }
        if (bySeat.size() != sale.seats.size()) {
            return StandInServer.json(400, Map.of("code", "fulfillment." + kind + ".missing"));
        }
        return delivered(sale, bySeat);
    }
}
