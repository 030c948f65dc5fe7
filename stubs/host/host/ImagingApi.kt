// Part of the API server stand-in: staff photos. Each is drawn here as a PNG in a colour of its own.
package host

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

fun ApiServer.imagingRoutes() {
    route("GET", "/images/staff/(\\d+)") { call ->
        val staff = club.staff.firstOrNull { it.id == call.groups[0].toLong() }
            ?: throw ApiError(404, "no staff member ${call.groups[0]}")
        val photo = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        photo.createGraphics().apply {
            color = Color(Color.HSBtoRGB(staff.id % 12 / 12f, 0.5f, 0.8f))
            fillRect(0, 0, photo.width, photo.height)
            dispose()
        }
        ByteArrayOutputStream().also { ImageIO.write(photo, "png", it) }.toByteArray()
    }
}
