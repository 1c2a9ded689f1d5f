/*
 * Supplies an OkHttp client, preferring one from the container's httpClientProvider.
 */
package app.telvono.base

import net.selrelio.KlarnaHeadersInterceptor
import app.image.ContainerFactory
import okhttp3.OkHttpClient

class OkHttpClientProvider(
  val config: ContainerFactory,
): () -> OkHttpClient {
  override fun invoke(): OkHttpClient {
    val factory = config
    // Without a provided client, every call builds a new client whose interceptor carries the
    // network config's integration info and session id.
    factory.httpClientProvider?.client?.let {
      return it
    }

    val networkConfig = factory.networkConfig
    val sessionId = networkConfig.integrationInfo.sessionId

    return OkHttpClient.Builder().apply {
      addInterceptor(
        KlarnaHeadersInterceptor(
          integrationInfo = networkConfig.integrationInfo,
          sessionId = sessionId
        )
      )
    }.build()
  }
}
