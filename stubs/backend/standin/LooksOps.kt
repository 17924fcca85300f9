// looks: part of the backend stand-in (BackendStandIn). The shop's pictures cannot be had, so every
// upload path the stand-in hands out points at the stand-in itself, which answers it with a plain
// placeholder image drawn here: one solid shape, in a colour of its own per product or banner.
// Also the card's delivery block (getProductLogistics) and a rating as the site shows it.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.time.LocalDate
import java.time.ZoneId
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

internal object LooksOps {

    /** The root fields of the operations answered here. */
    val fields = mapOf("getProductLogistics" to "productV2", "getProductLogisticsAdditional" to "productV2")

    /** The media of a product that data.json gives no photos for: its one photo. */
    fun defaultMedia(article: String?) = JsonObject().apply { add("gallery", JsonArray().apply { add("/upload/products/$article.jpg") }) }

    /** An average mark as the site shows it: one decimal (11 / 3 gives 3.7). */
    fun oneDecimal(average: Double): Double = Math.round(average * 10) / 10.0

    /**
     * query getProductLogistics(article, cityId): how [product] reaches a buyer in the city. In stock
     * in one of the city's shops (data.json shops), pickup there today and courier delivery tomorrow;
     * in stock only elsewhere, courier delivery in [REMOTE_DAYS] days; in stock nowhere, neither.
     * Pickup is free; delivery costs data.json looks.deliveryPrice. A date is sent at noon in Moscow, so it
     * stays the same day in the device's time zone.
     */
    fun logistics(product: JsonObject?, data: JsonObject, v: JsonObject): JsonElement {
        product ?: return JsonNull.INSTANCE
        val stock = product.getAsJsonObject("stock").entrySet().filter { it.value.asInt > 0 }.map { it.key }
        val cityShops = data.getAsJsonArray("shops").map { it.asJsonObject }.filter { it.get("cityId").asString == v.get("cityId")?.asString }
        val inCity = cityShops.any { it.get("id").asString in stock }
        val today = LocalDate.now(ZoneId.of("Europe/Moscow"))
        fun item(code: String, name: String, days: Long, price: Int) = JsonObject().apply {
            addProperty("__typename", "ProductLogisticsItem"); addProperty("code", code); addProperty("id", code.lowercase())
            addProperty("name", name); addProperty("price", price)
            addProperty("date", today.plusDays(days).atTime(12, 0).atZone(ZoneId.of("Europe/Moscow")).toOffsetDateTime().toString())
        }
        val price = data.getAsJsonObject("looks").get("deliveryPrice").asInt
        return JsonObject().apply {
            addProperty("__typename", "ProductV2")
            add("logistics", JsonObject().apply {
                addProperty("__typename", "ProductLogistics")
                add("pickup", JsonArray().apply { if (inCity) add(item("PICKUP_IXVAZA", "Самовывоз из магазина", 0, 0)) })
                add("delivery", JsonArray().apply {
                    if (stock.isNotEmpty()) add(item("DELIVERY_IXVAZA", "Доставка курьером", if (inCity) 1 else REMOTE_DAYS, price))
                })
            })
        }
    }

    private const val REMOTE_DAYS = 3L

    /** Site-relative upload paths ("/upload/...") in [answer] as URLs of the stand-in at [base], where the app's image loader fetches them. */
    fun absoluteUploads(answer: JsonElement, base: String): JsonElement {
        when {
            answer.isJsonObject -> answer.asJsonObject.entrySet().forEach { e ->
                val v = e.value
                if (v.isJsonPrimitive && v.asJsonPrimitive.isString && v.asString.startsWith("/upload/")) {
                    e.setValue(JsonPrimitive(base.trimEnd('/') + v.asString))
                } else absoluteUploads(v, base)
            }
            answer.isJsonArray -> answer.asJsonArray.forEach { absoluteUploads(it, base) }
        }
        return answer
    }

    /**
     * GET /upload/...: a PNG for that picture. A banner fills its wide picture with its colour; any other
     * picture is a disc of its colour on white. Photos of one product (100100-1.jpg, 100100-2.jpg) share its colour.
     */
    fun placeholderImage(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val key = path.substringAfterLast('/').substringBefore('.').substringBefore('-')
        val color = color(path.substringBeforeLast('/') + "/" + key)
        val banner = path.startsWith("/upload/banners/")
        val (w, h) = if (banner) 640 to 280 else 300 to 300
        val bytes = png(w, h) { x, y ->
            val dx = x - w / 2.0 + 0.5
            val dy = y - h / 2.0 + 0.5
            if (banner || dx * dx + dy * dy <= (h * 0.3) * (h * 0.3)) color else 0xFFFFFF
        }
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A mid-light colour (RGB) from the hue that [key] hashes to: distinct per picture, dark text stays readable next to it. */
    private fun color(key: String): Int {
        val hue = Math.floorMod(key.hashCode() * -1640531527 ushr 8, 360) / 60.0
        val (max, min) = 0.85 to 0.45
        val mid = min + (max - min) * (1 - Math.abs(hue % 2 - 1))
        val (r, g, b) = when (hue.toInt()) {
            0 -> Triple(max, mid, min); 1 -> Triple(mid, max, min); 2 -> Triple(min, max, mid)
            3 -> Triple(min, mid, max); 4 -> Triple(mid, min, max); else -> Triple(max, min, mid)
        }
        return ((r * 255).toInt() shl 16) or ((g * 255).toInt() shl 8) or (b * 255).toInt()
    }

    /** An RGB PNG of [w] x [h] pixels coloured by [pixel]. */
    private fun png(w: Int, h: Int, pixel: (Int, Int) -> Int): ByteArray {
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z ->
            for (y in 0 until h) {
                z.write(0) // no filter
                for (x in 0 until w) pixel(x, y).let { z.write(it shr 16); z.write(it shr 8); z.write(it) }
            }
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            data.writeInt(body.size)
            val typed = type.toByteArray() + body
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).run { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", raw.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
