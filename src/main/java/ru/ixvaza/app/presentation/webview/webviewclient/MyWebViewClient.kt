package ru.ixvaza.app.presentation.webview.webviewclient

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import logging.log
import java.net.HttpURLConnection
import java.util.regex.Pattern

/**
 * Кастом веб-вью клиента для обработки web-view событий
 *
 * @property pageStartedListener Функция вызываемая при начале загрузки страницы
 * @property pageFinishedListener Функция вызываемая при завершении загрузки страницы
 * @property intentListener Функция вызываемая при получении deeplink, содержащего
 * 'intent://', если таких deeplink много/слушатель необходимо задать до отработки onPageFinished
 * во избежании перезаписи colback-а его после отработки onPageFinished
 * @property redirectListener Слушатель перенаправления
 * @property pageErrorListener Функция вызываемая при обработке ошибки
 * @property uriCallback При получении ссылки, не соответствующей urlPattern/слушатель
 * необходимо задать до отработки onPageFinished во избежании перезаписи colback-а его после
 * отработки onPageFinished
 * @property startLoadListener При получении  url 'securepayments.sberbank.ru' или 'application.vsegda-da.com',
 * а также остальных url, не обработанных другими слушателями/
 * слушатель необходимо задать до отработки onPageFinished во избежании перезаписи colback-а
 * его после отработки onPageFinished
 * @property docListener При получении url содержащего '.pdf', '.doc', '.docx'/
 * слушатель необходимо задать до отработки onPageFinished во избежании перезаписи colback-а
 * его после отработки onPageFinished
 * @property sbpListener При получении url содержащего 'qr.nspk.ru'/
 * слушатель необходимо задать до отработки onPageFinished во избежании перезаписи colback-а
 * его после отработки onPageFinished
 * @property imageListener При получении url содержащего '.jpg', '.jpeg', '.png'/
 * слушатель необходимо задать до отработки onPageFinished во избежании перезаписи colback-а
 * его после отработки onPageFinished
 * @property qrCallback При получении url содержащего 'mobile-app/qr/'/
 * слушатель необходимо задать до отработки onPageFinished во избежании перезаписи colback-а
 * его после отработки onPageFinished
 * @property appsFlyerIntentCallback Если получили ссылку AppsFlyer OneLink приложения
 * @property catalogCallback При получении url содержащего 'mobile-app/catalog/'/
 * слушатель необходимо задать до отработки onPageFinished во избежании перезаписи colback-а
 * его после отработки onPageFinished
 * @property logCallback Логирование события ошибки перехода на страницу
 * @property serverMaintenanceCallback Техническое обслуживание сервера
 * @property noInternetCallback Отсуствие интернета
 * @property currentUrl url события {@link onPageStarted}
 * @property lastErrorUrl url события {@link onReceivedError}
 * @property lastHttpErrorUrl url события {@link onReceivedHttpError}
 * @property urlErrorCodes Мапа содержит информацию о кодах ошибок для каждого url в webview
 * @property SERVER_ERROR_CODES Список кодов сетевых ошибок на стороне сервера
 * @property NETWORK_ERROR_CODES Список ошибок сети
 */
internal class MyWebViewClient(private val urlPattern: Pattern) : WebViewClient() {

    /**
     * Every listener defaults to a no-op, so the callbacks can be invoked before any setter has
     * run. uriCallback alone is nullable, and when it is unset the link is simply skipped.
     */
    private var pageStartedListener: (WebView, String) -> Unit = { _, _ -> }

    private var pageFinishedListener: (WebView, String) -> Unit = { _, _ -> }

    private var intentListener: (String) -> Unit = { }

    private var redirectListener: (String) -> Unit = { }

    private var pageErrorListener: (WebView, String) -> Unit = { _, _ -> }

    private var uriCallback: ((Uri) -> Unit)? = null

    private var startLoadListener: (String) -> Unit = { }

    private var docListener: (String) -> Unit = { }

    private var sbpListener: (String) -> Unit = { }

    private var imageListener: (String) -> Unit = { }

    private var qrCallback: () -> Unit = { }

    private var appsFlyerIntentCallback: (Intent) -> Unit = { }

    private var catalogCallback: () -> Unit = { }

    private var logCallback: (url: String, statusCode: Int?, message: String?) -> Unit = { _, _, _ -> }

    private var serverMaintenanceCallback: () -> Unit = { }

    private var noInternetCallback: () -> Unit = { }

    private val urlErrorCodes = mutableMapOf<String, Int>()

    private var currentUrl = ""

    private var lastErrorUrl = ""

    private var lastHttpErrorUrl = ""

    /**
     * Each setter returns this so calls can be chained. A listener set after onPageFinished has
     * already run only affects later events.
     */
    fun setAppsFlyerIntentCallback(callback: (Intent) -> Unit): MyWebViewClient {
        this.appsFlyerIntentCallback = callback
        return this
    }

    fun setIntentListener(listener: (String) -> Unit): MyWebViewClient {
        this.intentListener = listener
        return this
    }

    fun setLogCallback(callback: (String, Int?, String?) -> Unit): MyWebViewClient {
        this.logCallback = callback
        return this
    }

    fun setServerMaintenanceCallback(callback: () -> Unit): MyWebViewClient {
        this.serverMaintenanceCallback = callback
        return this
    }

    fun setNoInternetCallback(callback: () -> Unit): MyWebViewClient {
        noInternetCallback = callback
        return this
    }

    fun setCatalogCallback(callback: () -> Unit): MyWebViewClient {
        catalogCallback = callback
        return this
    }

    fun setDocListener(callback: (String) -> Unit): MyWebViewClient {
        docListener = callback
        return this
    }

    fun setImageListener(callback: (String) -> Unit): MyWebViewClient {
        imageListener = callback
        return this
    }

    fun setPageErrorListener(listener: (WebView, String) -> Unit): MyWebViewClient {
        pageErrorListener = listener
        return this
    }

    fun setPageFinishedListener(listener: (WebView, String) -> Unit): MyWebViewClient {
        pageFinishedListener = listener
        return this
    }

    fun setPageStartedListener(listener: (WebView, String) -> Unit): MyWebViewClient {
        pageStartedListener = listener
        return this
    }

    fun setRedirectListener(callback: (String) -> Unit): MyWebViewClient {
        redirectListener = callback
        return this
    }

    fun setSbpListener(callback: (String) -> Unit): MyWebViewClient {
        sbpListener = callback
        return this
    }

    fun setStartLoadListener(callback: (String) -> Unit): MyWebViewClient {
        startLoadListener = callback
        return this
    }

    fun setQrCallback(callback: () -> Unit): MyWebViewClient {
        qrCallback = callback
        return this
    }

    fun setUriCallback(callback: ((Uri) -> Unit)?): MyWebViewClient {
        uriCallback = callback
        return this
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        "onPageFinished: $url".log()
        // для url сохранён статус загрузки
        if (urlErrorCodes.containsKey(url)) {
            // Branch order matters: a zero status is checked first, so an error code is only acted
            // on when one was recorded after the last onPageStarted for this url. A code outside
            // both lists fires a listener only if it belongs to the current page and was last
            // reported by one of the two error callbacks; otherwise nothing is notified.
            when {
                // если статус ошибки равен "0", то считаем, что ошибок не было
                urlErrorCodes[url] == DEFAULT_STATUS -> pageFinishedListener(webView, url)
                // срабатывает при ошибках на стороне сервера
                SERVER_ERROR_CODES.contains(urlErrorCodes[url]) -> serverMaintenanceCallback()
                // срабатывает при перебоях с интернетом
                NETWORK_ERROR_CODES.contains(urlErrorCodes[url]) -> noInternetCallback()
                // обычная ошибка загрузки страницы, неизвестно с какого события сработал перехват
                url == currentUrl && (url == lastHttpErrorUrl || url == lastErrorUrl) -> {
                    // сбрасываем данные, что бы через некоторое время, когда
                    // все сработает и появится интернет не попасть в кейс `url == lastErrorUrl`
                    lastErrorUrl = ""
                    // Both markers are cleared, so a later successful load of the same url still
                    // gets its success log entry and does not repeat the error branch.
                    lastHttpErrorUrl = ""
                    "Trigger error".log()
                    pageErrorListener(webView, url)
                }
            }
        } else {
            // если не сработало НИ 1-ого перехвата, считаем, что все хорошо
            pageFinishedListener(webView, url)
        }
        // A success entry is logged only for the page most recently started and only when neither
        // error callback last reported this url. An error on some other url in between also clears
        // the way for this entry.
        if (url == currentUrl && url != lastHttpErrorUrl && url != lastErrorUrl) {
            logCallback(url, HttpURLConnection.HTTP_OK, null)
        }
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        currentUrl = url
        "onPageStarted: $url".log()
        pageStartedListener(view, url)
        // This runs after pageStartedListener and resets any code stored for this url by an
        // earlier load, so a reload after a failure starts out counted as successful.
        urlErrorCodes[url] = DEFAULT_STATUS
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // The url is only overwritten when the request has one, so a null request keeps the
        // previous value.
        request?.url?.let { lastErrorUrl = it.toString() }

        // Здесь error?.errorCode не всегда будет 404
        // Это только какая то общая ошибка взаимодействия с сетью
        val errorCode = error?.errorCode
        val url = request?.url.toString()
        // The key is the request url, which can be a subresource as well as the main page.
        // onPageFinished only reads the entry for the page url, so other entries are kept but
        // never consulted. A null error code is stored as zero, which counts as "no error".
        urlErrorCodes[url] = errorCode ?: DEFAULT_STATUS

        val description = error?.description?.toString()
        "onReceivedError. Code: $errorCode, Description: $description, Url: $url".log()
        logCallback(url, errorCode, description)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        request?.url?.let { lastHttpErrorUrl = it.toString() }

        val errorCode = errorResponse?.statusCode
        val url = request?.url.toString()
        // HTTP status codes are positive and WebViewClient error codes are negative, so both can
        // share one map without clashing.
        urlErrorCodes[url] = errorCode ?: DEFAULT_STATUS

        val description = errorResponse?.reasonPhrase
        "onReceivedHttpError. Code: $errorCode, Description: $description, Url: $url".log()
        logCallback(url, errorCode, description)
    }

    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean {
        val initUrl: String = request.url.toString()
        "shouldOverrideUrlLoading: $initUrl".log()
        return handleUrl(initUrl)
    }

    // true — url обработан приложением, false — загрузку продолжает web-view
    private fun handleUrl(initUrl: String?): Boolean {
        // With no url there is nothing to route, so loading is left to the web-view.
        if (initUrl == null) return false
        var isUrlHandled = true
        when {
            // отдельно обрабатываем ссылку для получения данных об источнике перехода в приложение
            initUrl.contains("applinks.example") -> {
                // This url stays handled (true), so the web-view does not load it itself.
                appsFlyerIntentCallback(Intent(Intent.ACTION_VIEW, Uri.parse(initUrl)))
            }
            // Returning false lets the web-view keep loading the page after the listener is
            // notified.
            initUrl.contains(SBERBANK_HOST) || initUrl.contains(APP_HOST) -> {
                startLoadListener(initUrl)
                isUrlHandled = false
            }
            initUrl.contains(QR_HOST) -> sbpListener(initUrl)
            // An intent:// link never matches the site's pattern, so it is taken before that check.
            initUrl.startsWith("intent://") -> {
                intentListener(initUrl)
            }
            // find() accepts a match anywhere in the string, so the url only needs to contain the
            // pattern, not equal it.
            !urlPattern.matcher(initUrl).find() -> {
                // ссылка не соответствует шаблону url приложения
                uriCallback?.invoke(Uri.parse(initUrl))
            }
            initUrl.contains("mobile-app/qr/") -> qrCallback()
            initUrl.contains("mobile-app/catalog/") -> catalogCallback()
            // This is a substring regex with no end anchor. For example, "file.pdf?x=1" and
            // "a.docs/page" both match, and ".docx" is already caught by the ".doc" alternative.
            initUrl.contains(DOCUMENT_REGEX) -> {
                docListener(initUrl)
                isUrlHandled = false
            }
            initUrl.contains(IMAGE_REGEX) -> {
                imageListener(initUrl)
                isUrlHandled = false
            }
            else -> {
                startLoadListener(initUrl)
                isUrlHandled = false
            }
        }
        // This returns true for every branch that did not clear the flag: the link to the
        // callback, the QR host, urls not matching the pattern, intent links, and the qr and
        // catalog paths.
        return isUrlHandled
    }

    companion object {
        /**
         * Zero is the neutral status written by onPageStarted and used when an error carries no
         * code.
         */
        private const val DEFAULT_STATUS = 0
        /**
         * Only 500 and 502 trigger serverMaintenanceCallback. Other 5xx codes fall through to the
         * generic error branch.
         */
        private val SERVER_ERROR_CODES = listOf(
            HttpURLConnection.HTTP_INTERNAL_ERROR,
            HttpURLConnection.HTTP_BAD_GATEWAY
        )
        /**
         * Failed host lookups and failed connections are treated as lost connectivity rather than
         * a page error.
         */
        private val NETWORK_ERROR_CODES = listOf(
            WebViewClient.ERROR_HOST_LOOKUP,
            WebViewClient.ERROR_CONNECT
        )
        private val DOCUMENT_REGEX = "\\.pdf|\\.doc|\\.docx".toRegex()
        private val IMAGE_REGEX = "\\.jpg|\\.jpeg|\\.png".toRegex()
        private const val SBERBANK_HOST = "securepayments.sberbank.ru"
        private const val QR_HOST = "qr.nspk.ru"
        private const val APP_HOST = "application.vsegda-da.com"
    }
}
