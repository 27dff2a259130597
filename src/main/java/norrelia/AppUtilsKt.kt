/*
 * Top-level helpers, compiled as static methods of AppUtilsKt, for an app widget app: decoding a
 * background image scaled to the screen, picking a store link, broadcasting widget updates,
 * one-time dialogs, text drawing and an interstitial ad request. Alongside them sit small
 * sequence, stream, string, character and integer helpers. loadBitmap falls back on backImageFile
 * when given an empty URI, and progressionLastElement builds on mod. The only shared state is the
 * pair of ad fields at the end, which loadInterstitialAd resets before each request.
 */
@file:JvmName("AppUtilsKt")

package norrelia

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.view.WindowManager
import android.widget.Toast

import app.clock.AdLoader

import com.yandex.mobile.ads.interstitial.InterstitialAd

import f.b.b.c.a.f_2
import f.b.b.c.a.d0.a

import i.d0.d_2
import i.d0.n

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

import style_7.animatedanalogclock_7.AppWidgetProviderMy
import style_7.animatedanalogclock_7.R

/**
 * Turns a primitive Class into its boxed wrapper by matching the primitive's name, so int gives
 * java.lang.Integer; a non-primitive class is returned as it is.
 */
@Suppress("UNCHECKED_CAST")
fun <T> i.c0.b<T>.javaObjectType(): Class<T> {
    var type: Class<*> = (this as i.y.c.d_2).b()
    if (!type.isPrimitive) return type as Class<T>

    when (type.name) {
        "double" -> type = java.lang.Double::class.java
        "int" -> type = java.lang.Integer::class.java
        "byte" -> type = java.lang.Byte::class.java
        "char" -> type = java.lang.Character::class.java
        "long" -> type = java.lang.Long::class.java
        "void" -> type = java.lang.Void::class.java
        "boolean" -> type = java.lang.Boolean::class.java
        "float" -> type = java.lang.Float::class.java
        "short" -> type = java.lang.Short::class.java
    }
    return type as Class<T>
}

/**
 * Decodes a content URI, or the saved back.png when the URI is empty, into a bitmap downsampled to
 * roughly screen size. On a caught failure it shows a toast and returns null.
 */
fun loadBitmap(context: Context, url: String): Bitmap? {

    var bitmap: Bitmap? = null
    // Kept for the IOException path; only an OutOfMemoryError replaces it.
    var errorMsg = "Upps! Error! IOException"

    try {

        val options = BitmapFactory.Options()
        var scale = 1

        // Уменьшаем картинку, если она больше экрана
        if (url.isNotEmpty()) {

            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            display.getSize(size)


            // This pass fills only outWidth and outHeight without allocating pixels. It uses up
            // the stream, so the stream is closed below and the URI is opened again for the real
            // decode.
            options.inJustDecodeBounds = true
            val imgStream = context.contentResolver.openInputStream(Uri.parse(url))
            BitmapFactory.decodeStream(imgStream, null, options)

            // Picks the smallest power of two at which the image fits within twice the screen in
            // both directions. For a 1080x1920 screen and a 4000x3000 image, coef 1 fails (2160 <
            // 4000) and coef 2 passes (2160 >= 2000, 3840 >= 1500), so scale is 2.
            // When none fits, the largest, 16, is taken.
            for (coef in intArrayOf(1, 2, 4, 8, 16))
                if (coef == 16 || size.x * 2 >= options.outWidth / coef && size.y * 2 >= options.outHeight / coef) {
                    scale = coef
                    break
                }

            imgStream!!.close()
        }

        // With an empty URI, the file from backImageFile is read and scale stays 1.
        val imgStream = when {

            url.isNotEmpty() -> context.contentResolver.openInputStream(Uri.parse(url))

            else -> FileInputStream(backImageFile(context))
        }


        options.inSampleSize = scale  // Масштаб
        options.inJustDecodeBounds = false

        // The finally block closes the stream even when decoding throws, before the outer catch
        // blocks run.
        try {
            bitmap = BitmapFactory.decodeStream(imgStream, null, options)
        } finally {
            imgStream!!.close()
        }
        return bitmap

    } catch (e: OutOfMemoryError) {
        errorMsg = "Upps! Error! OutOfMemoryError"
    } catch (e: IOException) {
    }

    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    return bitmap
}

@Suppress("UNCHECKED_CAST")
fun <T> Sequence<out T>.filterNotNull(): Sequence<T> {
    return d_2(this, false, { it == null }) as Sequence<T>
}

/**
 * Fixed file in the app's private files directory, read by loadBitmap when no URI is given.
 */
public fun backImageFile(context: Context) = File(context.filesDir, "back.png")

/**
 * Chooses a store page for this package by a case-insensitive match on the device manufacturer,
 * with the last link as the default for every other maker.
 */
fun Context.getStoreUri(): Uri {

    if (Build.MANUFACTURER.equals("HUAWEI", true))
        return Uri.parse("https://appgallery.cloud.huawei.com/appDetail?pkgName=" + packageName)

    if (Build.MANUFACTURER.equals("SAMSUNG", true))
        return Uri.parse("https://galaxystore.samsung.com/detail/" + packageName)

    return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
}


fun Context.sendWidgetUpdate(appWidgetId: Int) {
    val manager = AppWidgetManager.getInstance(this)
    val name = ComponentName("style_7.animatedanalogclock_7", AppWidgetProviderMy::class.java.name)
    // An id of 0 means every widget instance of the provider; any other value updates only that
    // instance.
    val appWidgetIds = if (appWidgetId == 0) {
        manager.getAppWidgetIds(name)
    } else intArrayOf(appWidgetId)
    // Explicit intent aimed at AppWidgetProviderMy, so the update broadcast goes to this
    // provider's receiver.
    val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, AppWidgetProviderMy::class.java)
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
    sendBroadcast(intent)
}


/**
 * Когда нужно показать диалог только один раз
 */
fun showFirstRunDialog(activity: Activity, key: String) {
    // The preference defaults to true, so the dialog shows on the first call for a key and never
    // after.
    if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, true)) {
        // The flag is saved before the dialog is built, so it is not shown again even if this
        // dialog is never dismissed.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, false).apply()

        // The key is also the name of the string resource used as the message.
        val messageId = activity.resources.getIdentifier(key, "string", activity.packageName)
        AlertDialog.Builder(activity)
            .setTitle(android.R.string.dialog_alert_title)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

fun <T> Iterator<T>.toSequence(): Sequence<T> {
    // constrainOnce makes a second iteration throw IllegalStateException, because the wrapped
    // iterator can be walked only once.
    return Sequence { this }.constrainOnce()
}

fun <T> Sequence<out T>.count(): Int {
    var count = 0
    val iterator = iterator()
    while (iterator.hasNext()) {
        iterator.next()
        // The count wraps negative after Int.MAX_VALUE elements, which is reported as overflow.
        if (++count < 0) {
            throw ArithmeticException("Count overflow has happened.")
        }
    }
    return count
}

// Последний элемент прогрессии от start до end с шагом step
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    var last = end
    if (step > 0) {
        if (start < last) {
            // For start 0, end 10, step 3: mod(10,3)=1, mod(0,3)=0, so last becomes 10-1=9, the
            // last of 0,3,6,9.
            last -= mod(mod(last, step) - mod(start, step), step)
        }
    } else {
        // Reached with step <= 0, so this rejects exactly zero.
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > last) {
            val negativeStep = -step
            // For start 10, end 0, step -3: mod(10,3)=1, mod(0,3)=0, so last becomes 0+1=1, the
            // last of 10,7,4,1.
            last += mod(mod(start, negativeStep) - mod(last, negativeStep), negativeStep)
        }
    }
    return last
}

@Throws(IOException::class)
fun InputStream.toByteArray(): ByteArray {
    // The buffer starts at 8192 bytes or at available() if that is larger; reading goes on until
    // read returns -1.
    val buffer = ByteArrayOutputStream(Math.max(8192, available()))
    val bytes = ByteArray(8192)
    while (true) {
        val read = read(bytes)
        if (read < 0) {
            break
        }
        buffer.write(bytes, 0, read)
    }
    return buffer.toByteArray()
}

/**
 * Math.round rounds halves up, so 2.5f gives 3 and -2.5f gives -2; NaN is rejected first.
 */
fun roundToInt(value: Float): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(value)
}

fun checkRadix(radix: Int): Int {
    // Accepts 2 through 36 inclusive and returns the radix unchanged, so the call can wrap an
    // argument inline.
    if (!IntRange(2, 36).contains(radix)) {
        throw IllegalArgumentException("radix " + radix + " was not in valid range " + IntRange(2, 36))
    }
    return radix
}

/**
 * Remainder moved into 0 until divisor for a positive divisor, e.g. mod(-1, 3) = 2 where -1 % 3 is
 * -1; a zero divisor throws ArithmeticException.
 */
fun mod(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> compareValues(first: T?, second: T?): Int {
    // The identity check also covers two nulls; after it, null orders before any non-null value.
    if (first === second) {
        return 0
    }
    if (first == null) {
        return -1
    }
    if (second == null) {
        return 1
    }
    return (first as Comparable<Any>).compareTo(second)
}

fun <T> Sequence<out T>.filter(predicate: (T) -> Boolean): Sequence<T> {
    return d_2(this, true, predicate)
}

fun String.take(count: Int): String {
    if (count < 0) {
        throw IllegalArgumentException("Requested character count " + count + " is less than zero.")
    }
    val length = length
    // The count is clamped to the length, so "abc".take(5) returns "abc".
    return substring(0, if (count > length) length else count)
}

/**
 * Adds every element in order and returns the same destination object; duplicates are kept or
 * dropped as that collection decides.
 */
fun <T, C : MutableCollection<in T>> Sequence<out T>.toCollection(destination: C): C {
    val iterator = iterator()
    while (iterator.hasNext()) {
        destination.add(iterator.next())
    }
    return destination
}

fun <T> arrayIterator(array: Array<T>): Iterator<T> {
    return array.iterator()
}

// На API 26 и 27 текст рисуется через контур (Path)
fun drawText(canvas: Canvas, text: String, x: Float, y: Float, paint: Paint) {
    val sdk = Build.VERSION.SDK_INT
    // Every other API level draws the text directly.
    if (sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1) {
        canvas.drawText(text, x, y, paint)
    } else {
        val path = Path()
        // The text outline is placed at x, y and then drawn with the same paint's style and color.
        paint.getTextPath(text, 0, text.length, x, y, path)
        canvas.drawPath(path, paint)
    }
}

// Закрывает ресурс; ошибка закрытия добавляется к исходной
fun Closeable?.closeFinally(cause: Throwable?) {
    if (this != null) {
        // With no pending cause, an exception from close propagates to the caller.
        if (cause == null) {
            close()
        } else {
            try {
                close()
            } catch (closeException: Throwable) {
                // The close failure is attached to the original error instead of replacing it.
                cause.addSuppressed(closeException)
            }
        }
    }
}

@Throws(IOException::class)
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    val sequence: CharSequence?
    if (transform != null) {
        sequence = transform.invoke(element)
    } else if (element != null && element !is CharSequence) {
        if (element is Char) {
            append(element)
            return
        }
        sequence = element.toString()
    } else {
        sequence = element as CharSequence?
    }
    append(sequence)
}

fun isWhitespace(c: Char): Boolean {
    // Also counts space characters that isWhitespace rejects, such as the no-break space U+00A0.
    return Character.isWhitespace(c) || Character.isSpaceChar(c)
}

fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Compares upper-case forms first, then their lower-case forms, to catch letters whose
    // upper-case mapping alone does not match.
    val upperFirst = Character.toUpperCase(first)
    val upperSecond = Character.toUpperCase(second)
    return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
}

fun <T, R> Sequence<out T>.map(transform: (T) -> R): Sequence<R> {
    return n(this, transform)
}


/**
 * Process-wide ad holders shared by every caller of this file.
 */
@JvmField
var googleInterstitialAd: a? = null
@JvmField
var interstitialAd: InterstitialAd? = null
fun Context.loadInterstitialAd() {
    // Cleared before a new request, so the field stays null until a new ad is set.
    googleInterstitialAd = null
    val adUnitId = getString(R.string.adUnitId_interstitial)
    val builder = f_2.a()
    // The ad unit id comes from a string resource, and AdLoader receives this context.
    a.a(this, adUnitId, f_2(builder), AdLoader(this))
}
