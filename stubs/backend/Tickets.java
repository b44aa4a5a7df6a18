// Stand-in for the app's backend (de-api host), written for this project: help tickets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tickets raised from the issue tree of the data file ("help" / "issueTree", with its version).
 * A ticket is raised on one path of the tree, from a first-level node down to a leaf, one node
 * per level as the app's TicketNode nests it; every text field of the path must be filled. It
 * starts "open", the hub closes it (resolveTicket) with a comment, and the partner then says
 * whether it was resolved: yes settles it, no opens it again. Each partner sees only their own.
 * The data file's "help" / "tickets" are tickets raised before, such as the one an earnings
 * deduction refers to.
 */
public final class Tickets {

    private static final class Ticket {
        final String id;
        final String partnerId;
        final JsonObject record = new JsonObject();
        final JsonArray comments = new JsonArray();

        Ticket(String id, String partnerId) {
            this.id = id;
            this.partnerId = partnerId;
        }
    }

    private final BackendState state;
    private final JsonObject tree;
    private final long version;
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private int nextId;

    private Tickets(BackendState state) {
        this.state = state;
        JsonElement section = state.section("help");
        JsonObject help = section != null && section.isJsonObject() ? section.getAsJsonObject() : new JsonObject();
        JsonObject issueTree = Json.object(help, "issueTree");
        this.tree = Json.object(issueTree, "node");
        this.version = Json.integer(issueTree, "version", 1);
        this.nextId = Json.integer(help, "firstTicketId", 1);
        JsonElement seeded = help.get("tickets");
        for (JsonElement element : seeded != null && seeded.isJsonArray() ? seeded.getAsJsonArray() : new JsonArray()) {
            JsonObject seed = element.getAsJsonObject().deepCopy();
            Ticket ticket = new Ticket(Json.string(seed, "id", ""), Json.string(seed, "de_id", ""));
            for (JsonElement comment : seed.remove("comments").getAsJsonArray()) {
                comment(ticket, comment.getAsString());
            }
            seed.remove("de_id");
            seed.addProperty("created_timestamp", state.now() - Json.integer(seed, "daysAgo", 0) * 86_400_000L);
            seed.remove("daysAgo");
            seed.entrySet().forEach(field -> ticket.record.add(field.getKey(), field.getValue()));
            tickets.put(ticket.id, ticket);
        }
    }

    static Tickets register(Backend backend) {
        Tickets tickets = new Tickets(backend.getState());
        backend.route("GET", "/api/delivery/ticketing/getTree/{version}", true, tickets::getTree);
        backend.route("POST", "/api/delivery/ticketing/createTicket", true, tickets::createTicket);
        backend.route("GET", "/api/delivery/ticketing/getTicketHistory", true, tickets::history);
        backend.route("GET", "/api/delivery/ticketing/ticketStatus/{ticket_id}", true, tickets::status);
        backend.route("POST", "/api/delivery/ticketing/feedback", true, tickets::feedback);
        return tickets;
    }

    // ---- the hub's side ----

    /** The hub closes the ticket with a comment; false for an unknown or closed ticket. */
    public synchronized boolean resolveTicket(String ticketId, String comment) {
        Ticket ticket = tickets.get(ticketId);
        if (ticket == null || "closed".equals(Json.string(ticket.record, "state", ""))) {
            return false;
        }
        ticket.record.addProperty("state", "closed");
        ticket.record.remove("feedback");
        comment(ticket, comment);
        return true;
    }

    /** The ticket's state ("open", "closed"), or null for an unknown ticket. */
    public synchronized String stateOf(String ticketId) {
        Ticket ticket = tickets.get(ticketId);
        return ticket == null ? null : Json.string(ticket.record, "state", null);
    }

    // ---- endpoints ----

    /** GET getTree/{version}: the tree, or only its version when the app has it already. */
    synchronized Reply getTree(ApiExchange request) {
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        if (!String.valueOf(version).equals(Help.segment(request, 0))) {
            data.add("node", tree.deepCopy());
        }
        return Reply.ok("OK", data);
    }

    /** POST createTicket {"data": {head_name, tail_name, node, agent_type}}: answers the new id. */
    synchronized Reply createTicket(ApiExchange request) {
        JsonObject body = Json.GSON.fromJson(request.body(), JsonObject.class);
        JsonObject sent = Json.object(Json.object(body, "data"), "node");
        List<JsonObject> path = new ArrayList<>();
        JsonObject level = tree;
        for (JsonObject node = sent; node != null; node = firstChild(node)) {
            JsonObject match = childById(level, Json.string(node, "id", null));
            if (match == null) {
                return Reply.error(400, "1", "This issue is not offered any more, please choose again");
            }
            String empty = emptyTextField(match, node);
            if (empty != null) {
                return Reply.error(400, "2", empty + " cannot be left empty");
            }
            path.add(match);
            level = match;
        }
        if (path.isEmpty() || firstChild(level) != null) {
            return Reply.error(400, "1", "Choose the issue down to its last level");
        }
        while (tickets.containsKey(String.valueOf(nextId))) {
            nextId++;
        }
        Ticket ticket = new Ticket(String.valueOf(nextId++), request.session().partner.id);
        ticket.record.addProperty("id", ticket.id);
        ticket.record.addProperty("state", "open");
        ticket.record.addProperty("head_name", Json.string(path.get(0), "name", ""));
        ticket.record.addProperty("tail_name", Json.string(level, "name", ""));
        ticket.record.addProperty("agent_type", Json.string(level, "agent_type", ""));
        ticket.record.addProperty("created_timestamp", state.now());
        ticket.record.add("node", sent.deepCopy());
        tickets.put(ticket.id, ticket);
        comment(ticket, "Ticket raised. The " + Json.string(level, "agent_type", "support") + " team will look into it.");
        JsonObject data = new JsonObject();
        data.addProperty("id", ticket.id);
        return Reply.ok("Ticket created", data);
    }

    /** GET getTicketHistory: the partner's tickets, newest first, without their details. */
    synchronized Reply history(ApiExchange request) {
        JsonArray list = new JsonArray();
        List<Ticket> all = new ArrayList<>(tickets.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Ticket ticket = all.get(i);
            if (ticket.partnerId.equals(request.session().partner.id)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "state", "head_name", "tail_name", "created_timestamp"}) {
                    row.add(key, ticket.record.get(key));
                }
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return Reply.ok("OK", data);
    }

    /** GET ticketStatus/{ticket_id}: the ticket with its path, values and comments. */
    synchronized Reply status(ApiExchange request) {
        Ticket ticket = own(request, Help.segment(request, 0));
        if (ticket == null) {
            return Reply.error(404, "3", "No such ticket");
        }
        JsonObject data = ticket.record.deepCopy();
        data.add("ticket_comments", ticket.comments.deepCopy());
        return Reply.ok("OK", data);
    }

    /** POST feedback (form: id, feedback 1 resolved / 0 not): asked once the ticket is closed. */
    synchronized Reply feedback(ApiExchange request) {
        Ticket ticket = own(request, request.param("id"));
        if (ticket == null) {
            return Reply.error(404, "3", "No such ticket");
        }
        if (!"closed".equals(Json.string(ticket.record, "state", "")) || ticket.record.has("feedback")) {
            return Reply.error(400, "4", "This ticket is not waiting for your feedback");
        }
        if ("1".equals(request.param("feedback"))) {
            ticket.record.addProperty("feedback", true);
            comment(ticket, "You said the issue is resolved.");
        } else {
            ticket.record.addProperty("state", "open");
            comment(ticket, "Opened again: you said the issue is not resolved.");
        }
        return Reply.ok("Thanks for the feedback", "");
    }

    // ---- helpers ----

    private Ticket own(ApiExchange request, String ticketId) {
        Ticket ticket = ticketId == null ? null : tickets.get(ticketId);
        return ticket != null && ticket.partnerId.equals(request.session().partner.id) ? ticket : null;
    }

    private void comment(Ticket ticket, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("data", text);
        comment.addProperty("createdAt", state.now());
        ticket.comments.add(comment);
    }

    private static JsonObject firstChild(JsonObject node) {
        JsonElement children = node.get("node");
        return children != null && children.isJsonArray() && children.getAsJsonArray().size() > 0
                ? children.getAsJsonArray().get(0).getAsJsonObject() : null;
    }

    private static JsonObject childById(JsonObject parent, String id) {
        JsonElement children = parent.get("node");
        if (id != null && children != null && children.isJsonArray()) {
            for (JsonElement child : children.getAsJsonArray()) {
                if (id.equals(Json.string(child.getAsJsonObject(), "id", null))) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The hint of a text field of the tree node that the sent node leaves empty, or null. */
    private static String emptyTextField(JsonObject treeNode, JsonObject sentNode) {
        JsonElement fields = treeNode.get("meta_data");
        for (JsonElement field : fields != null && fields.isJsonArray() ? fields.getAsJsonArray() : new JsonArray()) {
            JsonObject wanted = field.getAsJsonObject();
            if (!"text".equalsIgnoreCase(Json.string(wanted, "meta_data_type", ""))) {
                continue;
            }
            String value = null;
            JsonElement given = sentNode.get("meta_data");
            for (JsonElement sentField : given != null && given.isJsonArray() ? given.getAsJsonArray() : new JsonArray()) {
                if (Json.string(wanted, "id", "").equals(Json.string(sentField.getAsJsonObject(), "id", null))) {
                    value = Json.string(sentField.getAsJsonObject(), "value", null);
                }
            }
            if (value == null || value.trim().isEmpty()) {
                return Json.string(wanted, "hint_text", "A required field");
            }
        }
        return null;
    }
}
