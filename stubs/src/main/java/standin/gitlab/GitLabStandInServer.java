/*
 * Stand-in for the GitLab server, which cannot be had here: a small HTTP server answering the
 * GitLab v4 REST calls that the code makes through gitlab4j (users, groups and their members,
 * projects and their members, repository branches and commits, merge requests), with the JSON
 * gitlab4j reads, and serving the projects' bare repositories over git's smart HTTP protocol
 * (<url>/<group>/<project>.git), so that what a job pushes shows up in the branch and commit lists.
 * A user given a password at creation can log in with it (POST /oauth/token, password grant); the
 * OAuth token it gets must then be sent as "Authorization: Bearer"; private tokens are not checked.
 * Settings (arguments): --standin.gitlab.port=8929
 * --standin.gitlab.data=<folder for state.json and repos/>.
 */
package standin.gitlab;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.transport.PacketLineOut;
import org.eclipse.jgit.transport.ReceivePack;
import org.eclipse.jgit.transport.RefAdvertiser;
import org.eclipse.jgit.transport.UploadPack;
import org.gitlab4j.api.models.AccessLevel;
import org.gitlab4j.api.models.Branch;
import org.gitlab4j.api.models.Commit;
import org.gitlab4j.api.models.Group;
import org.gitlab4j.api.models.Member;
import org.gitlab4j.api.models.MergeRequest;
import org.gitlab4j.api.models.Namespace;
import org.gitlab4j.api.models.Project;
import org.gitlab4j.api.models.User;
import org.gitlab4j.api.models.Visibility;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GitLabStandInServer {

    private static final Logger logger = LoggerFactory.getLogger(GitLabStandInServer.class);

    private static final String API = "/api/v4/";

    private final File dataDir;

    private final File stateFile;

    private final File repoRoot;

    private final GitLabStandInState state;

    public GitLabStandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.stateFile = new File(dataDir, "state.json");
        this.repoRoot = new File(dataDir, "repos");
        repoRoot.mkdirs();
        this.state = GitLabStandInState.load(stateFile);
    }

    public static void main(String[] args) throws IOException {
        int port = 8929;
        String data = System.getProperty("java.io.tmpdir") + "/allinapaas/standin/gitlab";
        for (String arg : args) {
            if (arg.startsWith("--standin.gitlab.port=")) {
                port = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
            } else if (arg.startsWith("--standin.gitlab.data=")) {
                data = arg.substring(arg.indexOf('=') + 1);
            }
        }
        Logger root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        if (root instanceof ch.qos.logback.classic.Logger) {
            ((ch.qos.logback.classic.Logger) root).setLevel(ch.qos.logback.classic.Level.INFO);
        }
        new GitLabStandInServer(new File(data)).start(port);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        logger.info("GitLab stand-in on http://127.0.0.1:{}, data in {}", port, dataDir.getAbsolutePath());
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.equals("/oauth/token") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, oauthToken(ex), null);
            } else if (path.startsWith(API)) {
                checkBearer(ex);
                api(ex, path.substring(API.length()));
            } else if (path.endsWith("/info/refs") || path.endsWith("/git-upload-pack") || path.endsWith("/git-receive-pack")) {
                git(ex, path);
            } else {
                send(ex, 404, Collections.singletonMap("message", "404 Not Found"), null);
            }
        } catch (ApiError e) {
            send(ex, e.status, Collections.singletonMap("message", e.getMessage()), null);
        } catch (Exception e) {
            logger.error(ex.getRequestMethod() + " " + path + " failed", e);
            send(ex, 500, Collections.singletonMap("message", "500 Internal Server Error"), null);
        } finally {
            ex.close();
        }
    }

    // ============================== REST API ==============================

    private void api(HttpExchange ex, String rawPath) throws Exception {
        String method = ex.getRequestMethod();
        List<String> seg = Arrays.stream(rawPath.split("/")).filter(s -> !s.isEmpty()).map(GitLabStandInServer::decodePath)
                .collect(Collectors.toList());
        // Paths of more than four segments answer 404 in this stub. GitLab calls such as GET
        // projects/:id/repository/commits/:sha or GET projects/:id/repository/branches/:branch,
        // which GitLab serves, are therefore not available.
        if (seg.isEmpty() || seg.size() > 4) {
            throw new ApiError(404, "404 Not Found");
        }
        Map<String, String> param = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(method) || "PUT".equals(method)) {
            // Only the query string and form-encoded bodies give parameters here. GitLab also
            // reads a JSON request body, which this stub does not split into fields.
            param.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String base = baseUrl(ex);
        // 路由：第一段为资源，编号位置记为 *
        String route = method + " " + seg.get(0);
        if (seg.size() == 2) {
            route += "/*";
        } else if (seg.size() == 3) {
            route += "/*/" + seg.get(2);
        } else if (seg.size() == 4) {
            route += "/*/" + seg.get(2) + ("repository".equals(seg.get(2)) ? "/" + seg.get(3) : "/*");
        }
        synchronized (state) {
            switch (route) {
                case "GET users":
                    // Only the username filter is applied, and GitLab's search filter is ignored.
                    // GET groups and GET projects below likewise ignore search and list everything
                    // stored.
                    page(ex, param, state.users.stream().filter(u -> !param.containsKey("username")
                            || u.getUsername().equalsIgnoreCase(param.get("username"))).collect(Collectors.toList()));
                    return;
                case "GET users/*":
                    send(ex, 200, found(state.user(intOf(seg.get(1))), "User"), null);
                    return;
                case "POST users":
                    send(ex, 201, createUser(param, base), null);
                    return;
                case "GET groups":
                    page(ex, param, state.groups.stream().map(g -> group(g, base, false)).collect(Collectors.toList()));
                    return;
                case "GET groups/*":
                    send(ex, 200, group(found(state.group(seg.get(1)), "Group"), base, true), null);
                    return;
                case "POST groups":
                    send(ex, 201, createGroup(param, base), null);
                    return;
                case "GET projects":
                    page(ex, param, state.projects.stream().map(p -> project(p, base)).collect(Collectors.toList()));
                    return;
                case "GET projects/*":
                    send(ex, 200, project(found(state.project(seg.get(1)), "Project"), base), null);
                    return;
                case "POST projects":
                    send(ex, 201, createProject(param, base), null);
                    return;
                case "POST groups/*/members":
                    send(ex, 201, addMember("groups/" + found(state.group(seg.get(1)), "Group").getId(), param, base), null);
                    return;
                case "DELETE groups/*/members/*":
                    removeMember("groups/" + found(state.group(seg.get(1)), "Group").getId(), seg.get(3));
                    send(ex, 204, null, null);
                    return;
                case "GET groups/*/members":
                    page(ex, param, state.members("groups/" + found(state.group(seg.get(1)), "Group").getId()));
                    return;
                case "POST projects/*/members":
                    send(ex, 201, addMember("projects/" + found(state.project(seg.get(1)), "Project").getId(), param, base), null);
                    return;
                case "DELETE projects/*/members/*":
                    removeMember("projects/" + found(state.project(seg.get(1)), "Project").getId(), seg.get(3));
                    send(ex, 204, null, null);
                    return;
                case "GET projects/*/members":
                    page(ex, param, state.members("projects/" + found(state.project(seg.get(1)), "Project").getId()));
                    return;
                case "GET projects/*/repository/branches":
                    page(ex, param, branches(project(found(state.project(seg.get(1)), "Project"), base)));
                    return;
                case "GET projects/*/repository/commits":
                    page(ex, param, commits(project(found(state.project(seg.get(1)), "Project"), base), param));
                    return;
                case "GET projects/*/merge_requests":
                    Project prj = found(state.project(seg.get(1)), "Project");
                    page(ex, param, state.mergeRequests.getOrDefault(prj.getId().toString(), Collections.<MergeRequest>emptyList()));
                    return;
                // Any other route answers 404 here, for instance POST projects/:id/merge_requests
                // and the PUT and DELETE calls on users, groups and projects, all of which GitLab
                // serves. Merge requests can therefore only be read from the saved state and never
                // created through this API.
                default:
                    throw new ApiError(404, "404 Not Found");
            }
        }
    }

    private User createUser(Map<String, String> p, String base) throws IOException {
        String username = required(p, "username");
        String email = required(p, "email");
        required(p, "name");
        if (state.userByName(username) != null) {
            throw new ApiError(409, "Username has already been taken");
        }
        if (state.users.stream().anyMatch(u -> email.equalsIgnoreCase(u.getEmail()))) {
            throw new ApiError(409, "Email has already been taken");
        }
        User user = new User();
        user.setId(++state.lastUserId);
        user.setUsername(username);
        user.setName(p.get("name"));
        user.setEmail(email);
        user.setState("active");
        user.setCreatedAt(new Date());
        user.setWebUrl(base + "/" + username);
        state.users.add(user);
        // A password is optional in this stub. GitLab refuses to create a user unless password,
        // reset_password or force_random_password is given.
        if (p.containsKey("password")) {
            state.passwords.put(username.toLowerCase(), p.get("password"));
        }
        state.save(stateFile);
        logger.info("user {} created", username);
        return user;
    }

    /** OAuth2 口令模式登录：用户名或邮箱加密码换取访问令牌（请求体为 JSON 或表单） */
    private Map<String, Object> oauthToken(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        if (type != null && type.contains("json")) {
            GitLabStandInState.MAPPER.readTree(body).fields().forEachRemaining(e -> p.put(e.getKey(), e.getValue().asText()));
        } else {
            p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        // A failed grant answers here with a message field, for example "message":
        // "invalid_grant". GitLab's OAuth endpoint follows OAuth 2.0 instead and puts the code in
        // an error field.
        if (!"password".equals(p.get("grant_type"))) {
            throw new ApiError(400, "unsupported_grant_type");
        }
        String login = p.getOrDefault("username", "");
        User user = state.users.stream().filter(u -> u.getUsername().equalsIgnoreCase(login) || login.equalsIgnoreCase(u.getEmail()))
                .findFirst().orElse(null);
        String pwd = user == null ? null : state.passwords.get(user.getUsername().toLowerCase());
        if (pwd == null || !pwd.equals(p.get("password"))) {
            throw new ApiError(400, "invalid_grant");
        }
        String token = UUIDUtil.getUUID();
        state.tokens.put(token, user.getId());
        state.save(stateFile);
        Map<String, Object> rsp = new LinkedHashMap<>();
        rsp.put("access_token", token);
        rsp.put("token_type", "Bearer");
        rsp.put("refresh_token", UUIDUtil.getUUID());
        rsp.put("scope", "api");
        rsp.put("created_at", System.currentTimeMillis() / 1000);
        return rsp;
    }

    /** 带 Bearer 令牌的请求：令牌须是 /oauth/token 发出的 */
    private void checkBearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // A request with no Authorization header reaches every route in this stub, including user,
        // group and project creation. GitLab answers unauthenticated write calls with 401, and
        // only administrators may create users there.
        if (auth != null && auth.startsWith("Bearer ") && !state.tokens.containsKey(auth.substring(7).trim())) {
            throw new ApiError(401, "401 Unauthorized");
        }
    }

    private Group createGroup(Map<String, String> p, String base) throws IOException {
        String name = required(p, "name");
        String path = required(p, "path");
        Group parent = p.containsKey("parent_id") ? found(state.group(p.get("parent_id")), "Parent Group") : null;
        String fullPath = parent == null ? path : parent.getFullPath() + "/" + path;
        if (state.group(fullPath) != null || state.userByName(fullPath) != null) {
            throw new ApiError(400, "Failed to save group {:path=>[\"has already been taken\"]}");
        }
        Group group = new Group();
        group.setId(++state.lastGroupId);
        group.setName(name);
        group.setPath(path);
        group.setDescription(p.getOrDefault("description", ""));
        group.setVisibility(Visibility.forValue(p.getOrDefault("visibility", "private")));
        group.setFullPath(fullPath);
        group.setFullName(parent == null ? name : parent.getFullName() + " / " + name);
        group.setParentId(parent == null ? null : parent.getId());
        group.setCreatedAt(new Date());
        state.groups.add(group);
        new File(repoRoot, fullPath).mkdirs();
        state.save(stateFile);
        logger.info("group {} created", fullPath);
        return group(group, base, false);
    }

    private Project createProject(Map<String, String> p, String base) throws Exception {
        String name = p.get("name");
        String path = p.getOrDefault("path", name == null ? null : name.trim().toLowerCase().replaceAll("[^a-z0-9_.-]+", "-"));
        if (name == null) {
            name = path;
        }
        if (path == null) {
            throw new ApiError(400, "name or path is missing");
        }
        // namespace_id is mandatory here and must name a stored group. GitLab makes it optional,
        // placing the project in the caller's personal namespace, and also accepts user
        // namespaces.
        Group ns = found(state.group(required(p, "namespace_id")), "Namespace");
        if (state.project(ns.getFullPath() + "/" + path) != null) {
            throw new ApiError(400, "{:name=>[\"has already been taken\"], :path=>[\"has already been taken\"]}");
        }
        Namespace namespace = new Namespace();
        namespace.setId(ns.getId());
        namespace.setName(ns.getName());
        namespace.setPath(ns.getPath());
        namespace.setFullPath(ns.getFullPath());
        namespace.setKind("group");
        Project prj = new Project();
        prj.setId(++state.lastProjectId);
        prj.setName(name);
        prj.setPath(path);
        prj.setDescription(p.getOrDefault("description", ""));
        prj.setDefaultBranch(p.getOrDefault("default_branch", "master"));
        prj.setVisibility(Visibility.forValue(p.getOrDefault("visibility", "private")));
        prj.setNamespace(namespace);
        prj.setPathWithNamespace(ns.getFullPath() + "/" + path);
        prj.setNameWithNamespace(ns.getFullName() + " / " + name);
        prj.setCreatedAt(new Date());
        // The bare repository always starts empty. GitLab's initialize_with_readme option, which
        // commits a README on the default branch, is ignored.
        Git.init().setBare(true).setInitialBranch(prj.getDefaultBranch()).setDirectory(repoDir(prj.getPathWithNamespace())).call().close();
        state.projects.add(prj);
        state.save(stateFile);
        logger.info("project {} created", prj.getPathWithNamespace());
        return project(prj, base);
    }

    private Member addMember(String key, Map<String, String> p, String base) throws IOException {
        User user = found(state.user(intOf(required(p, "user_id"))), "User");
        List<Member> members = state.members(key);
        if (members.stream().anyMatch(m -> m.getId().equals(user.getId()))) {
            throw new ApiError(409, "Member already exists");
        }
        Member member = new Member();
        member.setId(user.getId());
        member.setUsername(user.getUsername());
        member.setName(user.getName());
        member.setEmail(user.getEmail());
        member.setState(user.getState());
        member.setWebUrl(user.getWebUrl());
        member.setCreatedAt(new Date());
        member.setAccessLevel(AccessLevel.forValue(intOf(required(p, "access_level"))));
        members.add(member);
        state.save(stateFile);
        return member;
    }

    private void removeMember(String key, String userId) throws IOException {
        if (!state.members(key).removeIf(m -> m.getId().toString().equals(userId))) {
            throw new ApiError(404, "404 Member Not Found");
        }
        state.save(stateFile);
    }

    /** 组：地址按请求的主机给出，单查时带上组内项目 */
    private Group group(Group stored, String base, boolean withProjects) {
        Group g = GitLabStandInState.MAPPER.convertValue(stored, Group.class);
        g.setWebUrl(base + "/groups/" + g.getFullPath());
        g.setProjects(!withProjects ? null : state.projects.stream().filter(p -> p.getNamespace().getId().equals(g.getId()))
                .map(p -> project(p, base)).collect(Collectors.toList()));
        return g;
    }

    private Project project(Project p, String base) {
        p.setWebUrl(base + "/" + p.getPathWithNamespace());
        // Only the HTTP clone URL is set. GitLab also returns ssh_url_to_repo, which stays null
        // here.
        p.setHttpUrlToRepo(base + "/" + p.getPathWithNamespace() + ".git");
        return p;
    }

    // ============================== repositories ==============================

    private File repoDir(String pathWithNamespace) {
        return new File(repoRoot, pathWithNamespace + ".git");
    }

    private List<Branch> branches(Project prj) throws IOException {
        List<Branch> list = new ArrayList<>();
        try (Repository repo = open(prj); RevWalk walk = new RevWalk(repo)) {
            String head = repo.getBranch();
            for (Ref ref : repo.getRefDatabase().getRefsByPrefix(Constants.R_HEADS)) {
                Branch b = new Branch();
                b.setName(Repository.shortenRefName(ref.getName()));
                b.setCommit(commit(walk.parseCommit(ref.getObjectId()), prj));
                // merged is always false here, and developers_can_push and the like are always
                // true. GitLab reports whether the branch is merged into the default branch and
                // derives the other flags from branch protection.
                b.setMerged(false);
                b.setProtected(false);
                b.setDefault(b.getName().equals(head));
                b.setDevelopersCanPush(true);
                b.setDevelopersCanMerge(true);
                b.setCanPush(true);
                b.setWebUrl(prj.getWebUrl() + "/-/tree/" + b.getName());
                list.add(b);
            }
        }
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /** ref_name 给出时取该分支，all=true 时取全部分支，否则取默认分支；新提交在前 */
    private List<Commit> commits(Project prj, Map<String, String> p) throws IOException {
        // The since, until and path parameters that GitLab's commit list honours are ignored.
        // Every commit reachable from the chosen start points is listed.
        List<Commit> list = new ArrayList<>();
        try (Repository repo = open(prj); RevWalk walk = new RevWalk(repo)) {
            walk.sort(RevSort.TOPO);
            walk.sort(RevSort.COMMIT_TIME_DESC, true);
            List<ObjectId> starts = new ArrayList<>();
            if (p.containsKey("ref_name")) {
                ObjectId id = repo.resolve(p.get("ref_name"));
                if (id == null) {
                    throw new ApiError(404, "404 Not Found");
                }
                starts.add(id);
            } else if ("true".equals(p.get("all"))) {
                repo.getRefDatabase().getRefsByPrefix(Constants.R_HEADS).forEach(r -> starts.add(r.getObjectId()));
            } else if (repo.resolve(Constants.HEAD) != null) {
                starts.add(repo.resolve(Constants.HEAD));
            }
            for (ObjectId id : starts) {
                walk.markStart(walk.parseCommit(id));
            }
            for (RevCommit c : walk) {
                list.add(commit(c, prj));
            }
        }
        return list;
    }

    private Commit commit(RevCommit rc, Project prj) {
        Commit c = new Commit();
        PersonIdent author = rc.getAuthorIdent();
        PersonIdent committer = rc.getCommitterIdent();
        c.setId(rc.name());
        c.setShortId(rc.name().substring(0, 8));
        c.setTitle(rc.getShortMessage());
        c.setMessage(rc.getFullMessage());
        c.setAuthorName(author.getName());
        c.setAuthorEmail(author.getEmailAddress());
        c.setAuthoredDate(author.getWhen());
        c.setCommitterName(committer.getName());
        c.setCommitterEmail(committer.getEmailAddress());
        c.setCommittedDate(committer.getWhen());
        c.setCreatedAt(committer.getWhen());
        c.setParentIds(Arrays.stream(rc.getParents()).map(RevCommit::name).collect(Collectors.toList()));
        c.setWebUrl(prj.getWebUrl() + "/-/commit/" + rc.name());
        return c;
    }

    private Repository open(Project prj) throws IOException {
        File dir = repoDir(prj.getPathWithNamespace());
        if (!dir.isDirectory()) {
            throw new ApiError(404, "404 Repository Not Found");
        }
        return new FileRepositoryBuilder().setGitDir(dir).setMustExist(true).build();
    }

    /** git 的 smart HTTP 协议：<组>/<项目>.git/info/refs、git-upload-pack、git-receive-pack */
    private void git(HttpExchange ex, String rawPath) throws IOException {
        String path = decodePath(rawPath);
        String service = path.endsWith("/info/refs") ? params(ex.getRequestURI().getRawQuery()).get("service")
                : path.substring(path.lastIndexOf('/') + 1);
        String repoPath = path.substring(1, path.endsWith("/info/refs") ? path.length() - "/info/refs".length() : path.lastIndexOf('/'));
        if (!repoPath.endsWith(".git")) {
            repoPath = repoPath + ".git";
        }
        File dir = new File(repoRoot, repoPath);
        // Clone and push over smart HTTP need no credentials here, so any caller can push to a
        // private project. GitLab asks for authentication on every push and on fetches from
        // private projects.
        if (repoPath.contains("..") || !dir.isDirectory() || !("git-upload-pack".equals(service) || "git-receive-pack".equals(service))) {
            send(ex, 404, Collections.singletonMap("message", "404 Not Found"), null);
            return;
        }
        try (Repository repo = new FileRepositoryBuilder().setGitDir(dir).setMustExist(true).build()) {
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            if (path.endsWith("/info/refs")) {
                ex.getResponseHeaders().set("Content-Type", "application/x-" + service + "-advertisement");
                ex.sendResponseHeaders(200, 0);
                OutputStream out = ex.getResponseBody();
                PacketLineOut pck = new PacketLineOut(out);
                pck.writeString("# service=" + service + "\n");
                pck.end();
                RefAdvertiser.PacketLineOutRefAdvertiser adv = new RefAdvertiser.PacketLineOutRefAdvertiser(pck);
                if ("git-upload-pack".equals(service)) {
                    UploadPack up = new UploadPack(repo);
                    up.setBiDirectionalPipe(false);
                    up.sendAdvertisedRefs(adv);
                } else {
                    ReceivePack rp = new ReceivePack(repo);
                    rp.setBiDirectionalPipe(false);
                    rp.sendAdvertisedRefs(adv);
                }
                out.flush();
                return;
            }
            InputStream in = ex.getRequestBody();
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ex.getResponseHeaders().set("Content-Type", "application/x-" + service + "-result");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            if ("git-upload-pack".equals(service)) {
                UploadPack up = new UploadPack(repo);
                up.setBiDirectionalPipe(false);
                up.upload(in, out, null);
            } else {
                ReceivePack rp = new ReceivePack(repo);
                rp.setBiDirectionalPipe(false);
                rp.receive(in, out, null);
                logger.info("push received into {}", repoPath);
            }
            out.flush();
        }
    }

    // ============================== HTTP helpers ==============================

    /** 分页：page、per_page，应答头带 X-Total 等 */
    private void page(HttpExchange ex, Map<String, String> p, List<?> all) throws IOException {
        int perPage = Math.max(1, Math.min(100, p.containsKey("per_page") ? intOf(p.get("per_page")) : 20));
        int page = Math.max(1, p.containsKey("page") ? intOf(p.get("page")) : 1);
        int totalPages = Math.max(1, (all.size() + perPage - 1) / perPage);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Page", String.valueOf(page));
        headers.put("X-Per-Page", String.valueOf(perPage));
        headers.put("X-Total", String.valueOf(all.size()));
        headers.put("X-Total-Pages", String.valueOf(totalPages));
        headers.put("X-Next-Page", page < totalPages ? String.valueOf(page + 1) : "");
        headers.put("X-Prev-Page", page > 1 ? String.valueOf(page - 1) : "");
        int from = Math.min(all.size(), (page - 1) * perPage);
        send(ex, 200, all.subList(from, Math.min(all.size(), from + perPage)), headers);
    }

    private void send(HttpExchange ex, int status, Object body, Map<String, String> headers) throws IOException {
        if (headers != null) {
            headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        }
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = GitLabStandInState.MAPPER.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** 路径中的 + 不是空格 */
    private static String decodePath(String s) {
        return decode(s.replace("+", "%2B"));
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new ApiError(400, key + " is missing");
        }
        return v;
    }

    private static Integer intOf(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, s + " is invalid");
        }
    }

    private static <T> T found(T obj, String what) {
        if (obj == null) {
            throw new ApiError(404, "404 " + what + " Not Found");
        }
        return obj;
    }

    /** 以 GitLab 的状态码和 message 应答 */
    private static class ApiError extends RuntimeException {

        private static final long serialVersionUID = 1L;

        private final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
