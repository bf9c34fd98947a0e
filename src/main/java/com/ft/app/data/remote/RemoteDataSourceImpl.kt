/*
 * Gets remote content through Ktor: raw bytes for a URL, a temp-file download handed to the
 * downloader, and the shared offline asset list. The list request is built from the current
 * environment's endpoint plus screen and structure query parameters, so an environment must be set
 * before calling it.
 */
package com.ft.app.data.remote

import com.ft.app.FTEnvironment
import com.ft.app.data.local.environment.EnvironmentProvider
import com.ft.app.data.mapper.toModel
import com.ft.app.data.model.OfflineAssetsResponseDto
import com.ft.app.exception.EnvironmentNotSetException
import com.ft.content.model.AssetMetaData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.readBytes
import io.ktor.http.path
import java.util.concurrent.CancellationException

/**
 * Implementation of [RemoteDataSource] seated on top of Ktor.
 */
class RemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val environmentProvider: EnvironmentProvider,
    private val downloader: Downloader
) : RemoteDataSource {

    companion object {
        private const val SHARED_ASSET_PATH = "/offline/shared"
    }

    /**
     * Re-read from the provider on every access, so environment changes apply to the next request;
     * null means none is set.
     */
    private val environment: FTEnvironment?
        get() = environmentProvider.getEnvironment()

    override suspend fun fetchAsset(url: String): ByteArray? {
        return try {
            val response = httpClient.get(url)
            response.readBytes()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure, network or read, yields null.
            null
        }
    }

    override suspend fun downloadAsset(url: String): String {
        return downloader.downloadToTempFile(url)
    }

    override suspend fun fetchSharedAssetList(
        structureVersion: Int,
        screenWidth: Int,
        screenHeight: Int,
        dpr: Int,
        structureParameters: Map<String, String>
    ): List<AssetMetaData> {
        val env = environment ?: throw EnvironmentNotSetException
        // An empty or null node endpoint falls back to the PHP endpoint.
        val baseUrl = env.nodeApiEndpoint?.takeIf { it.isNotEmpty() } ?: env.phpApiEndpoint
        val response = httpClient.get(baseUrl) {
            url {
                // Sets the request path to the fixed shared-asset path on the chosen endpoint.
                path(SHARED_ASSET_PATH)
                parameters.append("structureVersion", structureVersion.toString())
                parameters.append("screenWidth", screenWidth.toString())
                parameters.append("screenHeight", screenHeight.toString())
                parameters.append("dpr", dpr.toString())
                if (structureParameters.isNotEmpty()) {
                    // For example, {a=1, b=2} is sent as the single value "a=1,b=2", in the map's
                    // iteration order.
                    val encoded = structureParameters.entries.joinToString(",") { "${it.key}=${it.value}" }
                    parameters.append("structureParameters", encoded)
                }
            }
        }
        // Unlike fetchAsset, request or decoding errors here are thrown to the caller.
        val dto = response.body<OfflineAssetsResponseDto>()
        return dto.toModel()
    }
}
