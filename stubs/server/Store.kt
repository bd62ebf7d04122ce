/*
 * The stand-in server's data and routes (see StubServer.kt): every endpoint of
 * network/api/ApiService.kt, answered from memory in the JSON shapes of network/models and
 * network/response.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import javax.imageio.ImageIO
import kotlin.random.Random

class Seed(val menus: List<Menu>, val tags: List<Tag>, val keywords: Map<String, List<String>>)
class Menu(val type: String, val id: String, val title: String, val url: String, val icon: String)
class Tag(val tag_id: String, val tag_type: String, val name: String, val cover: String, val aboutme: String)

class User(val id: String, var email: String, var mobile: String) {
    val username = "user$id"
    var fullname = ""
    var birthdate = ""
    var gender = ""
    var about_me = ""
    var motion = ""
    var location = ""
    var avatar = ""
}

class Post(val id: String, val userId: String, val date: String) {
    var type = ""
    var cover = ""
    var coverWidth = 0
    var coverHeight = 0
    var video = ""
    var extend = JsonObject()
    var tagIds = listOf<String>()
}

class Comment(val id: String, val postId: String, val userId: String, val message: String, val date: String)

class Notice(
    val id: String, val userId: String, val cover: String, val title: String, val content: String,
    val gotoType: String, val gotoId: String
) {
    var isRead = 0
}

class Store(seed: Seed, private val baseUrl: String) {
    private val gson = Gson()
    private val menus = seed.menus
    private val tags = seed.tags.toMutableList()
    private val keywords = seed.keywords
    val codes = mutableMapOf<String, String>()          // account -> last code
    val sessions = mutableMapOf<String, String>()       // sid -> user id
    val users = linkedMapOf<String, User>()
    val blobs = mutableMapOf<String, ByteArray>()       // uploaded file name -> bytes
    private val posts = mutableListOf<Post>()           // oldest first
    private val comments = mutableListOf<Comment>()
    private val notices = mutableListOf<Notice>()
    private val likes = linkedSetOf<Pair<String, String>>()         // post id, user id
    private val postReports = linkedSetOf<Pair<String, String>>()   // post id, user id
    private val follows = linkedSetOf<Pair<String, String>>()       // follower id, followed id
    private val userReports = linkedSetOf<Pair<String, String>>()   // reporter id, reported id
    private val subscriptions = linkedSetOf<Pair<String, String>>() // user id, tag id
    private val lastIds = mutableMapOf("tag" to tags.maxOf { it.tag_id.toInt() })

    private fun newId(kind: String) = lastIds.merge(kind, 1) { a, b -> a + b }.toString()

    fun route(c: Call): Any = with(c) {
        when {
            // accounts and sessions
            on("GET", "verify") -> verify(q("account"))
            on("POST", "session") -> login(c)
            on("DELETE", "session") -> {
                // Ending a session also forgets its account's current code, so it can't log in again.
                sid?.let { sessions.remove(it) }?.let { users[it] }?.let { codes.remove(it.email); codes.remove(it.mobile) }
                setCookie = StubServer.CLEAR_COOKIE; ok()
            }
            on("PATCH", "user") -> patchUser(user(), f("profile"))
            on("PATCH", "account") -> patchAccount(user(), f("profile"), f("verificode"))
            on("POST", "uploading") -> upload(user(), parts["image"] ?: throw ApiError(2, "没有图片"))
            // general
            on("GET", "plugins") -> mapOf("menus" to menus.filter { it.type == q("type") })
            on("GET", "keywords") -> mapOf("keywords" to (keywords[q("type")] ?: emptyList()))
            // posts
            on("GET", "posts") -> postsJson(posts.reversed(), c)
            on("POST", "posts") -> publish(user(), null, c)
            on("GET", "user/posts") -> minePosts(user(), c)
            on("GET", "users/*/posts") -> userOf(args[0]).let { u ->
                postsJson(posts.filter { it.userId == u.id && (it.type != "TWEET_ANON" || me === u) }.reversed(), c)
            }
            on("GET", "tags/*/posts") -> tagOf(args[0]).let { t -> postsJson(posts.filter { t.tag_id in it.tagIds }.reversed(), c) }
            on("GET", "rc/similarity/*") -> postOf(args[0]).let { p ->
                postsJson(posts.filter { it !== p && it.tagIds.any { t -> t in p.tagIds } }.reversed(), c)
            }
            on("GET", "posts/*") -> mapOf("post_detail" to postJson(postOf(args[0]), me), "post_css" to "")
            on("PATCH", "posts/*") -> publish(user(), postOf(args[0]), c)
            on("DELETE", "posts/*") -> deletePost(user(), postOf(args[0]))
            on("GET", "posts/*/thumbup") -> mapOf("if_can_thumbup" to flag((postOf(args[0]).id to user().id) !in likes))
            on("POST", "posts/*/thumbup") -> user().let { me ->
                val p = postOf(args[0])
                if (likes.add(p.id to me.id)) notify(p.userId, me, "喜欢了你的帖子", "POST", p.id)
                ok()
            }
            on("DELETE", "posts/*/thumbup") -> { likes.remove(postOf(args[0]).id to user().id); ok() }
            on("GET", "posts/*/thumbup/users") -> postOf(args[0]).let { p ->
                usersJson(likes.filter { it.first == p.id }.map { users.getValue(it.second) }, c)
            }
            on("GET", "posts/*/reporting") -> mapOf("if_can_report" to flag((postOf(args[0]).id to user().id) !in postReports))
            on("POST", "posts/*/reporting") -> { postReports.add(postOf(args[0]).id to user().id); ok() }
            on("DELETE", "posts/*/reporting") -> { postReports.remove(postOf(args[0]).id to user().id); ok() }
            // comments
            on("GET", "posts/*/comments") -> postOf(args[0]).let { p ->
                mapOf("post_comments" to comments.filter { it.postId == p.id }.page(c).map { commentJson(it, me) })
            }
            on("POST", "posts/*/comments") -> user().let { me ->
                val p = postOf(args[0])
                val comment = Comment(newId("comment"), p.id, me.id, f("comment"), now())
                comments.add(comment)
                notify(p.userId, me, "评论了你的帖子：${comment.message}", "POST", p.id)
                mapOf("comment" to commentJson(comment, me))
            }
            on("DELETE", "posts/*/comments/*") -> user().let { me ->
                val p = postOf(args[0])
                val comment = comments.firstOrNull { it.id == args[1] && it.postId == p.id } ?: throw ApiError(404, "评论不存在")
                if (comment.userId != me.id && me.id != ADMIN) throw ApiError(403, "只能删除自己的评论")
                comments.remove(comment)
                ok()
            }
            // notices
            on("GET", "user/notices") -> user().let { me ->
                mapOf("notices" to notices.filter { it.userId == me.id }.reversed().page(c).map { noticeJson(it) })
            }
            on("PATCH", "user/notices/*") -> { noticeOf(user(), args[0]).isRead = 1; ok() }
            on("DELETE", "user/notices/*") -> { notices.remove(noticeOf(user(), args[0])); ok() }
            // tags
            on("GET", "tags") -> mapOf("tags" to tags.filter { q("type") == "ALL-TAG" || it.tag_type == q("type") }.page(c).map { tagJson(it, me) })
            on("GET", "tags/*") -> mapOf("tag" to tagJson(tagOf(args[0]), me))
            on("GET", "user/subscribing") -> user().let { me ->
                mapOf("tags" to subscriptions.filter { it.first == me.id }.map { tagOf(it.second) }.page(c).map { tagJson(it, me) })
            }
            on("GET", "tags/*/subscribing") -> mapOf("if_can_feed" to flag((user().id to tagOf(args[0]).tag_id) !in subscriptions))
            on("POST", "tags/*/subscribing") -> { subscriptions.add(user().id to tagOf(args[0]).tag_id); ok() }
            on("DELETE", "tags/*/subscribing") -> { subscriptions.remove(user().id to tagOf(args[0]).tag_id); ok() }
            on("GET", "tags/*/users") -> tagOf(args[0]).let { t ->
                usersJson(subscriptions.filter { it.second == t.tag_id }.map { users.getValue(it.first) }, c)
            }
            // users
            on("GET", "users") -> usersJson(users.values.toList(), c)
            on("GET", "users/*") -> mapOf("user_info" to userJson(userOf(args[0]), me))
            on("GET", "users/*/following") -> userOf(args[0]).let { u ->
                usersJson(follows.filter { it.first == u.id }.map { users.getValue(it.second) }, c)
            }
            on("GET", "users/*/followers") -> userOf(args[0]).let { u ->
                usersJson(follows.filter { it.second == u.id }.map { users.getValue(it.first) }, c)
            }
            on("GET", "user/following/*") -> mapOf("if_follow" to flag((user().id to userOf(args[0]).id) in follows))
            on("POST", "user/following/*") -> user().let { me ->
                val u = userOf(args[0])
                if (u === me) throw ApiError(2, "不能关注自己")
                if (follows.add(me.id to u.id)) notify(u.id, me, "关注了你", "USER", me.id)
                ok()
            }
            on("DELETE", "user/following/*") -> { follows.remove(user().id to userOf(args[0]).id); ok() }
            on("GET", "user/reporting/*") -> mapOf("if_report" to flag((user().id to userOf(args[0]).id) in userReports))
            on("POST", "user/reporting/*") -> { userReports.add(user().id to userOf(args[0]).id); ok() }
            on("DELETE", "user/reporting/*") -> { userReports.remove(user().id to userOf(args[0]).id); ok() }
            // search
            on("GET", "search") -> search(c, q("query"))
            else -> throw ApiError(404, "没有这个接口：$method ${segments.joinToString("/")}")
        }
    }

    // accounts

    private fun verify(account: String): Any {
        if (account.isBlank()) throw ApiError(2, "请输入邮箱或手机号")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[account] = code
        // No email or text message is sent: the code only reaches standard output and the codes
        // map, where StubServer.lastCode lets tests read it.
        println("StubServer: verification code for $account is $code")
        return ok()
    }

    private fun login(c: Call): Any {
        val account = c.f("email")
        if (account.isEmpty() || codes[account] != c.f("verificode")) throw ApiError(1, "验证码错误")
        val user = userByAccount(account)
            ?: User(newId("user"), if ('@' in account) account else "", if ('@' in account) "" else account).also { users[it.id] = it }
        val sid = StubServer.newSid()
        sessions[sid] = user.id
        c.setCookie = StubServer.sessionCookie(sid)
        return mapOf("user_info" to userJson(user, user))
    }

    private fun userByAccount(account: String) = users.values.firstOrNull { account == if ('@' in account) it.email else it.mobile }

    private fun profileOf(profile: String): Pair<String, String> =
        gson.fromJson(profile, JsonObject::class.java)?.entrySet()?.firstOrNull()?.let { it.key to it.value.asString }
            ?: throw ApiError(2, "没有要修改的资料")

    private fun patchUser(me: User, profile: String): Any {
        val (key, value) = profileOf(profile)
        when (key) {
            "avatar" -> me.avatar = value.substringAfterLast("/")
            "fullname" -> me.fullname = value
            "about_me" -> me.about_me = value
            "gender" -> me.gender = value
            "birthdate" -> me.birthdate = LocalDate.parse(value).atStartOfDay(ZoneId.systemDefault()).toEpochSecond().toString()
            "motion" -> me.motion = value
            "location" -> me.location = value
            else -> throw ApiError(2, "不能修改 $key")
        }
        return userJson(me, me)
    }

    private fun patchAccount(me: User, profile: String, code: String): Any {
        val (key, value) = profileOf(profile)
        if (key != "email" && key != "mobile") throw ApiError(2, "不能修改 $key")
        if (value.isEmpty() || codes[value] != code) throw ApiError(1, "验证码错误")
        if (userByAccount(value).let { it != null && it !== me }) throw ApiError(3, "该账号已被使用")
        if (key == "email") me.email = value else me.mobile = value
        return userJson(me, me)
    }

    private fun upload(me: User, image: Pair<String?, ByteArray>): Any {
        val name = image.first.orEmpty().substringAfterLast("/").ifEmpty { "${me.id}-${newId("file")}" }
        blobs[name] = image.second
        return mapOf("imageUrl" to "${baseUrl}file/tmp/$name")
    }

    // posts

    private fun minePosts(me: User, c: Call): Any = when (c.q("type")) {
        "OWN_RECIPE" -> postsJson(posts.filter { it.userId == me.id && it.type == "RECIPE" }.reversed(), c)
        "FAVE" -> postsJson(likes.filter { it.second == me.id }.map { postOf(it.first) }.reversed(), c)
        else -> throw ApiError(2, "未知的类型：${c.q("type")}")
    }

    /** New post (old == null) or edit of old, from the form of POST posts / PATCH posts/{id}. */
    private fun publish(me: User, old: Post?, c: Call): Any {
        if (old != null && old.userId != me.id && me.id != ADMIN) throw ApiError(403, "只能编辑自己的帖子")
        val post = old ?: Post(newId("post"), me.id, now())
        var coverUrl = c.f("attachment_image_tempfile")
        when (val type = c.f("extend_type")) {
            "TWEET", "TWEET_ANON" -> post.extend = JsonObject().apply {
                addProperty("content", c.f("message"))
                addProperty("overview", c.f("message"))
            }
            "RECIPE" -> {
                val protocol = gson.fromJson(c.f("content_protocol"), JsonObject::class.java) ?: throw ApiError(2, "配方为空")
                recipe(post, protocol)
                coverUrl = coverUrl.ifEmpty { protocol.get("recipe_cover")?.asString.orEmpty() }
            }
            else -> throw ApiError(2, "不支持的帖子类型：$type")
        }
        post.type = c.f("extend_type")
        if (coverUrl.isNotEmpty()) {
            post.cover = coverUrl.substringAfterLast("/")
            val image = blobs[post.cover]?.let { ImageIO.read(ByteArrayInputStream(it)) }
            post.coverWidth = image?.width ?: 1
            post.coverHeight = image?.height ?: 1
        }
        val names = gson.fromJson(c.f("tags").ifEmpty { "[]" }, Array<String>::class.java).map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        post.tagIds = names.map { name ->
            (tags.firstOrNull { it.name == name } ?: Tag(newId("tag"), "TOPIC-TAG", name, "", "").also { tags.add(it) }).tag_id
        }
        if (old == null) posts.add(post)
        return mapOf("post_id" to post.id)
    }

    /** A recipe's post_extend from its publish protocol (RecipeDataPublishProtocol). */
    private fun recipe(post: Post, protocol: JsonObject) {
        fun s(key: String) = protocol.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val materials = protocol.getAsJsonArray("recipe_materials") ?: JsonArray()
        val steps = protocol.getAsJsonArray("recipe_steps") ?: JsonArray()
        post.video = s("recipe_video")
        val html = "<p>${s("recipe_introduce")}</p><h3>材料</h3><ul>" +
            materials.joinToString("") { "<li>${it.asJsonObject["name"].asString} ${it.asJsonObject["weight"].asString}</li>" } +
            "</ul><h3>步骤</h3><ol>" +
            steps.joinToString("") { step ->
                val image = step.asJsonObject["attachment"].asString
                "<li>${step.asJsonObject["content"].asString}${if (image.isEmpty()) "" else "<img src=\"$image\"/>"}</li>"
            } + "</ol>"
        post.extend = JsonObject().apply {
            addProperty("title", s("recipe_name"))
            addProperty("subtitle", s("recipe_subtitle"))
            addProperty("introduce", s("recipe_introduce"))
            addProperty("overview", s("recipe_introduce"))
            addProperty("video", post.video)
            addProperty("content", html)
            addProperty("site", "")
            addProperty("author", "")
            addProperty("linkto", "")
            add("characters", JsonObject().apply { CHARACTERS.forEach { addProperty(it, s("recipe_$it")) } })
            add("materials", materials)
            add("steps", steps)
        }
    }

    private fun deletePost(me: User, post: Post): Any {
        if (post.userId != me.id && me.id != ADMIN) throw ApiError(403, "只能删除自己的帖子")
        posts.remove(post)
        comments.removeAll { it.postId == post.id }
        likes.removeAll { it.first == post.id }
        postReports.removeAll { it.first == post.id }
        notices.removeAll { it.gotoType == "POST" && it.gotoId == post.id }
        return ok()
    }

    private fun search(c: Call, query: String): Any {
        fun matches(p: Post) = listOf("title", "content", "overview").any { p.extend[it]?.asString?.contains(query) == true }
        return when (c.q("type")) {
            "RECIPE" -> postsJson(posts.filter { it.type == "RECIPE" && matches(it) }.reversed(), c)
            "ARTICLE" -> postsJson(posts.filter { it.type != "RECIPE" && matches(it) }.reversed(), c)
            "POST" -> postsJson(posts.filter { matches(it) }.reversed(), c)
            "TAG" -> mapOf("tags" to tags.filter { query in it.name }.page(c).map { tagJson(it, c.me) })
            "USER" -> usersJson(users.values.filter { query in it.username || query in it.fullname }, c)
            else -> throw ApiError(2, "未知的搜索类型：${c.q("type")}")
        }
    }

    /** A notice to the user toId about what from did, unless from is that user. */
    private fun notify(toId: String, from: User, content: String, gotoType: String, gotoId: String) {
        if (toId == from.id) return
        val cover = from.avatar.ifEmpty { if (from.gender == "f") "female_default_avatar" else "male_default_avatar" }
        notices.add(Notice(newId("notice"), toId, cover, nameOf(from), content, gotoType, gotoId))
    }

    // look-ups

    private fun postOf(id: String) = posts.firstOrNull { it.id == id } ?: throw ApiError(404, "帖子不存在")
    private fun userOf(id: String) = users[id] ?: throw ApiError(404, "用户不存在")
    private fun tagOf(id: String) = tags.firstOrNull { it.tag_id == id } ?: throw ApiError(404, "标签不存在")
    private fun noticeOf(me: User, id: String) = notices.firstOrNull { it.id == id && it.userId == me.id } ?: throw ApiError(404, "通知不存在")

    // JSON shapes (the field names of network/models/*Data.kt)

    private fun userJson(u: User, me: User?) = linkedMapOf(
        "id" to u.id, "username" to u.username, "fullname" to u.fullname, "email" to u.email, "mobile" to u.mobile,
        "birthdate" to u.birthdate, "gender" to u.gender, "about_me" to u.about_me, "motion" to u.motion,
        "location" to u.location, "avatar" to u.avatar, "active" to 1,
        "is_followed" to (me != null && (me.id to u.id) in follows),
        "user_posts_num" to posts.count { it.userId == u.id },
        "user_followers_num" to follows.count { it.second == u.id },
        "user_followings_num" to follows.count { it.first == u.id },
        "user_tags_num" to subscriptions.count { it.first == u.id }
    )

    private fun postJson(p: Post, me: User?) = linkedMapOf(
        "post_id" to p.id, "post_extend_type" to p.type,
        "post_cover" to mapOf(
            "file_original" to p.cover.ifEmpty { "nocover_thumb.png" },
            "size_original" to mapOf("height" to p.coverHeight, "width" to p.coverWidth)
        ),
        "post_user" to userJson(users.getValue(p.userId), me), "post_date" to p.date, "post_permalink" to "",
        "is_system_post" to false, "post_ifCanDelete" to (me != null && (me.id == p.userId || me.id == ADMIN)),
        "post_isHot" to false, "post_value" to 0.0,
        "post_likeNum" to likes.count { it.first == p.id },
        "post_reportNum" to postReports.count { it.first == p.id },
        "post_commentNum" to comments.count { it.postId == p.id },
        "post_video" to p.video, "post_extend" to p.extend
    )

    private fun tagJson(t: Tag, me: User?) = linkedMapOf(
        "tag_id" to t.tag_id, "tag_type" to t.tag_type, "name" to t.name, "cover" to t.cover, "aboutme" to t.aboutme,
        "permalink" to "", "membersNum" to subscriptions.count { it.second == t.tag_id },
        "postsNum" to posts.count { t.tag_id in it.tagIds }, "active" to true,
        "tag_ifCanFeed" to (me == null || (me.id to t.tag_id) !in subscriptions)
    )

    private fun commentJson(c: Comment, me: User?) = linkedMapOf(
        "comment_id" to c.id, "comment_message" to c.message, "comment_date" to c.date,
        "comment_user" to userJson(users.getValue(c.userId), me)
    )

    private fun noticeJson(n: Notice) = linkedMapOf(
        "notice_id" to n.id, "cover" to n.cover, "title" to n.title, "content" to n.content,
        "gotoURI" to mapOf("type" to n.gotoType, "id" to n.gotoId), "is_read" to n.isRead, "is_deal" to 0, "is_delete" to 0
    )

    private fun postsJson(list: List<Post>, c: Call) = mapOf("posts" to list.page(c).map { postJson(it, c.me) })
    private fun usersJson(list: List<User>, c: Call) = mapOf("users" to list.page(c).map { userJson(it, c.me) })
    private fun <T> List<T>.page(c: Call) = drop(c.offset()).take(c.limit())
    private fun nameOf(u: User) = u.fullname.ifEmpty { u.username }
    private fun flag(b: Boolean) = if (b) 1 else 0
    private fun ok() = JsonObject()
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    companion object {
        /** The user id the app treats as admin (API.NETWORK_ADMIN_IDS). */
        const val ADMIN = "1"
        val CHARACTERS = listOf(
            "basespirit", "preparation", "strength", "flavor", "themes", "brands", "difficulty", "cocktailtype",
            "served", "glasstype", "garnish", "hours"
        )
    }
}
