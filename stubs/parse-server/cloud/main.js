// Stand-in of the app's own server code: the 35 cloud functions the app calls through
// ParseCloud.callFunction, written from their callers in com.telrerix.internals.backend
// (UserBackendAdapter, GuideBackendRoutes, CommentBackend, VoteBackendAdapter, WaypointBackendAdapter,
// RecordedTrackRoutes, MailchimpSubscription). They work on the objects stored in this server:
//   TrailObject (guides; trailID = guideId), SearchTagGroup, SaleEvent, Waypoint (guide waypoints),
//   WaypointComment (+ DeletedComment, written on delete), UserVote, UserProfile, Relation,
//   PendingRelation, Block, InviteToken, Checkin, RecordedTrack, Receipt, MailchimpMember.
// Guide, waypoint, article and area data is whatever a run stores through the server's API.
// Triggers (at the end) give a saved CustomWaypoint its elevation and hand back the Route field length.
// Answer shapes: callers that go through ResponseHandler.parseResult read any map as a failure
// ({code: "<number>", msg}), so those functions answer `true` on success; thrown errors reach the
// app as ParseException with the code given here (202/203 taken name/email, 101 not found,
// 209 no session, 119 not allowed, 21 invite token not usable).

const E = Parse.Error;
const M = { useMasterKey: true };

function fail(code, msg) { throw new E(code, msg); }
function me(req) { if (!req.user) fail(E.INVALID_SESSION_TOKEN, 'Login required'); return req.user.id; }
function q(cls) { return new Parse.Query(cls); }
function date(v) { return v ? new Date(new Date(v).getTime()) : undefined; }
async function one(query, what) {
  const o = await query.first(M);
  if (!o) fail(E.OBJECT_NOT_FOUND, what + ' not found');
  return o;
}
function pick(o, keys) {
  const r = { id: o.id };
  for (const k of keys) if (o.get(k) !== undefined) r[k] = o.get(k);
  return r;
}
function escapeRe(s) { return String(s).replace(/[.*+?^${}()|[\]\\]/g, '\\$&'); }

// ---- users and profiles ----------------------------------------------------------------------

async function profileOf(userId) { return q('UserProfile').equalTo('userId', userId).first(M); }

async function userInfo(userId) {
  const p = await profileOf(userId);
  return { userId, username: p ? p.get('username') : undefined,
    displayName: p ? p.get('displayName') || p.get('username') : undefined, updatedAt: p ? p.updatedAt : undefined };
}

async function isBlocked(blocker, blocked) {
  return !!(await q('Block').equalTo('blocker', blocker).equalTo('blocked', blocked).first(M));
}

function usernameTaken(name) { return q(Parse.User).equalTo('username', name).first(M); }
function emailTaken(email) {
  return q(Parse.User).matches('email', '^' + escapeRe(email) + '$', 'i').first(M);
}

// UserBackendAdapter.isNicknameFree / isEmailFree: no result means free, any value means taken or
// unusable (a JSON null would reach the app as JSONObject.NULL, not null).
Parse.Cloud.define('nicknameIsFree', async (req) => {
  const name = req.params.nickname;
  if (!name) return { code: String(E.USERNAME_MISSING), msg: 'Nickname is empty' };
  return (await usernameTaken(name)) ? { code: String(E.USERNAME_TAKEN), msg: 'Nickname is taken' } : undefined;
});

Parse.Cloud.define('emailIsFree', async (req) => {
  const email = req.params.email;
  if (!email) return { code: String(E.EMAIL_MISSING), msg: 'Email is empty' };
  return (await emailTaken(email)) ? { code: String(E.EMAIL_TAKEN), msg: 'Email is taken' } : undefined;
});

const PROFILE_FIELDS = ['displayName', 'firstName', 'lastName', 'bio', 'cover', 'photo'];

function setProfileFields(profile, params) {
  for (const k of PROFILE_FIELDS) {
    if (params[k] !== undefined && params[k] !== null) profile.set(k, params[k]);
    else if (k in params && profile.has(k) && k !== 'cover' && k !== 'photo') profile.unset(k);
  }
  profile.set('privacyProfileIsPublic', !!params.privacyProfileIsPublic);
}

// UserBackendAdapter.createUser: the account and its public profile; answers {userId}.
Parse.Cloud.define('createUser', async (req) => {
  const p = req.params;
  if (!p.username) fail(E.USERNAME_MISSING, 'Nickname is empty');
  if (!p.password) fail(E.PASSWORD_MISSING, 'Password is empty');
  if (!p.email) fail(E.EMAIL_MISSING, 'Email is empty');
  if (await usernameTaken(p.username)) fail(E.USERNAME_TAKEN, 'Account already exists for this username.');
  if (await emailTaken(p.email)) fail(E.EMAIL_TAKEN, 'Account already exists for this email address.');
  const user = new Parse.User();
  user.set({ username: p.username, email: p.email, password: p.password });
  await user.signUp(null, M);
  const profile = new Parse.Object('UserProfile');
  profile.set('userId', user.id);
  profile.set('username', p.username);
  setProfileFields(profile, p);
  const acl = new Parse.ACL(user);
  acl.setPublicReadAccess(true);
  profile.setACL(acl);
  await profile.save(null, M);
  return { userId: user.id };
});

// UserBackendAdapter.editUserProfile: fields sent as null are cleared; images only replace.
Parse.Cloud.define('editUserProfile', async (req) => {
  const userId = me(req);
  const profile = (await profileOf(userId)) || new Parse.Object('UserProfile', { userId });
  profile.set('username', req.user.get('username'));
  setProfileFields(profile, req.params);
  await profile.save(null, M);
  return true;
});

function fileBase64(file) { return file ? file.getData() : undefined; } // Parse.File.getData answers Base64

// UserBackendAdapter.getUser: {id, username, displayName, isBlocked, bio, photo, cover (Base64), updatedAt};
// bio and images of a private profile only for its owner and users related to it.
Parse.Cloud.define('getUser', async (req) => {
  const userId = req.params.userId;
  const profile = await one(q('UserProfile').equalTo('userId', userId), 'User');
  const viewer = req.user ? req.user.id : null;
  let open = profile.get('privacyProfileIsPublic') || viewer === userId;
  if (!open && viewer) {
    open = !!(await Parse.Query.or(
      q('Relation').equalTo('follower', viewer).equalTo('hiker', userId),
      q('Relation').equalTo('follower', userId).equalTo('hiker', viewer)).first(M));
  }
  return { id: userId, username: profile.get('username'),
    displayName: profile.get('displayName') || profile.get('username'),
    isBlocked: viewer ? await isBlocked(viewer, userId) : false,
    bio: open ? profile.get('bio') : undefined,
    photo: open ? await fileBase64(profile.get('photo')) : undefined,
    cover: open ? await fileBase64(profile.get('cover')) : undefined,
    updatedAt: profile.updatedAt };
});

// UserBackendAdapter.searchUsers: users whose nickname or display name contains the text.
Parse.Cloud.define('searchUser', async (req) => {
  const viewer = me(req);
  const text = String(req.params.searchString || '').trim();
  if (!text) return [];
  const re = escapeRe(text);
  // two queries: on Postgres a query naming a column no row has set yet answers nothing
  const byId = new Map();
  for (const key of ['username', 'displayName']) {
    for (const p of await q('UserProfile').matches(key, re, 'i').notEqualTo('userId', viewer).limit(50).find(M)) byId.set(p.id, p);
  }
  const found = [...byId.values()].slice(0, 50);
  const blocked = new Set((await q('Block').equalTo('blocker', viewer).find(M)).map((b) => b.get('blocked')));
  return found.map((p) => ({ userId: p.get('userId'), username: p.get('username'),
    displayName: p.get('displayName') || p.get('username'), updatedAt: p.updatedAt,
    isBlocked: blocked.has(p.get('userId')) }));
});

// ---- relations: Relation {follower, hiker} = follower sees hiker's check-ins -------------------
// PendingRelation {type INVITE (from asks to to follow from) | REQUEST (from asks to follow to),
// from, to, status SENT|READ|APPROVED|REJECTED|CANCELED, datetime}

async function relationOf(follower, hiker) {
  return q('Relation').equalTo('follower', follower).equalTo('hiker', hiker).first(M);
}

async function openPending(type, from, to) {
  if (from === to) fail(E.OPERATION_FORBIDDEN, 'Not possible with yourself');
  await one(q('UserProfile').equalTo('userId', to), 'User');
  if ((await isBlocked(to, from)) || (await isBlocked(from, to))) fail(E.OPERATION_FORBIDDEN, 'User is blocked');
  const follower = type === 'INVITE' ? to : from;
  const hiker = type === 'INVITE' ? from : to;
  if (await relationOf(follower, hiker)) fail(E.DUPLICATE_VALUE, 'Already following');
  const existing = await q('PendingRelation').equalTo('type', type).equalTo('from', from).equalTo('to', to)
    .containedIn('status', ['SENT', 'READ']).first(M);
  if (existing) return existing;
  const p = new Parse.Object('PendingRelation', { type, from, to, status: 'SENT', datetime: new Date() });
  return p.save(null, M);
}

async function pendingTo(req, type, id, statuses) {
  const p = await one(q('PendingRelation').equalTo('objectId', id || '').equalTo('type', type)
    .equalTo('to', me(req)), type === 'INVITE' ? 'Invite' : 'Request');
  if (!statuses.includes(p.get('status'))) fail(E.OPERATION_FORBIDDEN, 'Already ' + p.get('status'));
  return p;
}

async function follow(follower, hiker) {
  const r = (await relationOf(follower, hiker))
    || new Parse.Object('Relation', { follower, hiker, sendNotifications: true, receiveNotifications: true });
  return r.save(null, M);
}

async function accept(req, type, id) {
  const p = await pendingTo(req, type, id, ['SENT', 'READ']);
  const r = type === 'INVITE' ? await follow(p.get('to'), p.get('from')) : await follow(p.get('from'), p.get('to'));
  await p.save({ status: 'APPROVED' }, M);
  return { subscriptionId: r.id };
}

async function setStatus(req, type, id, from, status) {
  const p = await pendingTo(req, type, id, from);
  await p.save({ status }, M);
  return true;
}

Parse.Cloud.define('inviteToFollow', async (req) =>
  ({ inviteId: (await openPending('INVITE', me(req), req.params.userId)).id }));
Parse.Cloud.define('requestToFollow', async (req) =>
  ({ requestId: (await openPending('REQUEST', me(req), req.params.userId)).id }));
Parse.Cloud.define('acceptInvite', (req) => accept(req, 'INVITE', req.params.inviteId));
Parse.Cloud.define('acceptRequest', (req) => accept(req, 'REQUEST', req.params.requestId));
// UserBackendAdapter.fetchInvite / fetchRequest, sent by both sides (SocialManager.syncReadStatus):
// the receiver's read turns SENT into READ, the sender's read of a final status is noted.
async function markRead(req, type, id, key) {
  const my = me(req);
  const p = await one(Parse.Query.or(q('PendingRelation').equalTo('to', my), q('PendingRelation').equalTo('from', my))
    .equalTo('objectId', id || '').equalTo('type', type), type === 'INVITE' ? 'Invite' : 'Request');
  if (p.get('to') === my && p.get('status') === 'SENT') p.set('status', 'READ');
  if (p.get('from') === my) p.set('senderRead', true);
  await p.save(null, M);
  return { [key]: p.id };
}

Parse.Cloud.define('readInvite', (req) => markRead(req, 'INVITE', req.params.inviteId, 'inviteId'));
Parse.Cloud.define('readRequest', (req) => markRead(req, 'REQUEST', req.params.requestId, 'requestId'));
Parse.Cloud.define('rejectInvite', (req) => setStatus(req, 'INVITE', req.params.inviteId, ['SENT', 'READ'], 'REJECTED'));
Parse.Cloud.define('rejectRequest', (req) => setStatus(req, 'REQUEST', req.params.requestId, ['SENT', 'READ'], 'REJECTED'));

// UserBackendAdapter.cancelPendingRel: the sender withdraws its invite or request.
Parse.Cloud.define('cancelAction', async (req) => {
  const type = req.params.inviteId ? 'INVITE' : 'REQUEST';
  const p = await one(q('PendingRelation').equalTo('objectId', req.params.inviteId || req.params.requestId || '')
    .equalTo('type', type).equalTo('from', me(req)), type === 'INVITE' ? 'Invite' : 'Request');
  if (!['SENT', 'READ'].includes(p.get('status'))) fail(E.OPERATION_FORBIDDEN, 'Already ' + p.get('status'));
  await p.save({ status: 'CANCELED' }, M);
  return true;
});

// UserBackendAdapter.unfollowUser: fromMe = remove my follower userId, else stop following userId.
Parse.Cloud.define('unfollow', async (req) => {
  const my = me(req);
  const other = req.params.userId;
  const r = req.params.fromMe ? await relationOf(other, my) : await relationOf(my, other);
  if (!r) fail(E.OBJECT_NOT_FOUND, 'Relation not found');
  await r.destroy(M);
  return true;
});

// UserBackendAdapter.updateFollowerSettings / updateHikerSettings.
Parse.Cloud.define('setUserSettings', async (req) => {
  const my = me(req);
  const p = req.params;
  const asHiker = 'sendNotifications' in p;
  const r = asHiker ? await relationOf(p.userId, my) : await relationOf(my, p.userId);
  if (!r) fail(E.OBJECT_NOT_FOUND, 'Relation not found');
  if (asHiker) r.set('sendNotifications', !!p.sendNotifications);
  else r.set('receiveNotifications', !!p.receiveNotifications);
  await r.save(null, M);
  return true;
});

// Blocking ends the relations and open invites/requests between the two users.
Parse.Cloud.define('blockUser', async (req) => {
  const my = me(req);
  const other = req.params.userId;
  await one(q('UserProfile').equalTo('userId', other), 'User');
  if (!(await isBlocked(my, other))) await new Parse.Object('Block', { blocker: my, blocked: other }).save(null, M);
  const rels = await Parse.Query.or(q('Relation').equalTo('follower', my).equalTo('hiker', other),
    q('Relation').equalTo('follower', other).equalTo('hiker', my)).find(M);
  await Parse.Object.destroyAll(rels, M);
  const pending = await Parse.Query.or(q('PendingRelation').equalTo('from', my).equalTo('to', other),
    q('PendingRelation').equalTo('from', other).equalTo('to', my)).find(M);
  const open = pending.filter((p) => ['SENT', 'READ'].includes(p.get('status')));
  for (const p of open) p.set('status', 'CANCELED');
  await Parse.Object.saveAll(open, M);
  // answered ones are dropped: the app removes all of the pair's pending relations on a block
  // (SocialManager.removeRelationLocally) and would list them again from getRelations
  await Parse.Object.destroyAll(pending.filter((p) => !open.includes(p)), M);
  return true;
});

Parse.Cloud.define('unblockUser', async (req) => {
  const b = await one(q('Block').equalTo('blocker', me(req)).equalTo('blocked', req.params.userId), 'Block');
  await b.destroy(M);
  return true;
});

// UserBackendAdapter.getRelations: the lists of the signed-in user.
Parse.Cloud.define('getRelations', async (req) => {
  const my = me(req);
  if (req.params.userId && req.params.userId !== my) fail(E.OPERATION_FORBIDDEN, 'Only your own relations');
  const followers = await Promise.all((await q('Relation').equalTo('hiker', my).find(M)).map(async (r) =>
    Object.assign(await userInfo(r.get('follower')), { relationId: r.id, sendNotifications: r.get('sendNotifications') !== false })));
  const hikers = await Promise.all((await q('Relation').equalTo('follower', my).find(M)).map(async (r) =>
    Object.assign(await userInfo(r.get('hiker')), { relationId: r.id, receiveNotifications: r.get('receiveNotifications') !== false })));
  const pending = async (type, mine) => Promise.all(
    (await q('PendingRelation').equalTo('type', type).equalTo(mine ? 'from' : 'to', my).descending('datetime').limit(1000).find(M))
      .map(async (p) => Object.assign(await userInfo(p.get(mine ? 'to' : 'from')),
        { id: p.id, datetime: p.get('datetime'), status: p.get('status') })));
  return { followers, hikers, sentInvites: await pending('INVITE', true), sentRequests: await pending('REQUEST', true),
    receivedInvites: await pending('INVITE', false), receivedRequests: await pending('REQUEST', false) };
});

// UserBackendAdapter.getNewInviteLink: a token of the signed-in user inside a link that
// SocialManager.handleInviteUri reads (inviteToken, userName).
Parse.Cloud.define('getNewInviteLink', async (req) => {
  const my = me(req);
  const token = require('crypto').randomBytes(12).toString('hex');
  await new Parse.Object('InviteToken', { token, userId: my, appId: req.params.appId }).save(null, M);
  const base = (req.config && req.config.publicServerURL) || Parse.serverURL;
  return { shortLink: base + '/invite?inviteToken=' + token + '&userName=' + encodeURIComponent(req.user.get('username')) };
});

// UserBackendAdapter.checkInviteToken: turns a token into an invite from its owner to the signed-in user;
// {} when none is needed (own token, already following); 21 when the token is unknown.
Parse.Cloud.define('checkInviteToken', async (req) => {
  const my = me(req);
  const t = await q('InviteToken').equalTo('token', String(req.params.inviteToken || '')).first(M);
  if (!t) fail(21, 'Invite token is not valid');
  const owner = t.get('userId');
  if (owner === my || (await relationOf(my, owner))) return {};
  const invite = await openPending('INVITE', owner, my);
  return { inviteId: invite.id };
});

// ---- check-ins: Checkin {user, routeId, latitude, longitude, elevation, distance, dateCreated,
// dateCreatedLocal, message, locationMessage, update (1 edited, 2 deleted), dateSynced} ---------

const CHECKIN_FIELDS = ['routeId', 'latitude', 'longitude', 'elevation', 'distance', 'dateCreatedLocal',
  'message', 'locationMessage'];

function checkinMap(c) {
  const r = pick(c, CHECKIN_FIELDS.concat(['dateSynced', 'update']));
  r.dateCreated = c.get('dateCreated');
  return r;
}

// UserBackendAdapter.sendCheckins: new ones are answered with their id, matched by dateCreatedLocal.
Parse.Cloud.define('sendCheckins', async (req) => {
  const my = me(req);
  const out = [];
  for (const c of req.params.checkins || []) {
    const o = c.id ? await one(q('Checkin').equalTo('objectId', c.id).equalTo('user', my), 'Checkin')
      : new Parse.Object('Checkin', { user: my });
    for (const k of CHECKIN_FIELDS) if (c[k] !== undefined && c[k] !== null) o.set(k, c[k]);
    if (c.dateCreated) o.set('dateCreated', date(c.dateCreated));
    if (c.update) o.set('update', c.update);
    o.set('dateSynced', new Date());
    await o.save(null, M);
    out.push({ id: o.id, dateCreatedLocal: o.get('dateCreatedLocal') });
  }
  return out;
});

Parse.Cloud.define('getMyCheckIns', async (req) => {
  const list = await q('Checkin').equalTo('user', me(req)).descending('dateCreated').limit(1000).find(M);
  return list.filter((c) => c.get('update') !== 2).map(checkinMap);
});

// UserBackendAdapter.getHikerCheckins: [{userId, checkins}] for each user the signed-in user follows
// (or just userId); the latest 50 each, every one with all = "true"; edited/deleted ones carry update.
Parse.Cloud.define('getHikerCheckIns', async (req) => {
  const my = me(req);
  let hikers = (await q('Relation').equalTo('follower', my).find(M)).map((r) => r.get('hiker'));
  if (req.params.userId) hikers = hikers.filter((h) => h === req.params.userId);
  const all = String(req.params.all) === 'true';
  return Promise.all(hikers.map(async (h) => ({ userId: h,
    checkins: (await q('Checkin').equalTo('user', h).descending('dateCreated').limit(all ? 1000 : 50).find(M)).map(checkinMap) })));
});

// ---- guides and their waypoints -----------------------------------------------------------------

const GUIDE_FIELDS = ['parentGuideId', 'androidGuideId', 'displayName', 'description', 'promoText', 'isFree',
  'isEmpty', 'adminOnly', 'bundledGuideIds', 'previewCoordinates', 'mapTileSources', 'waypointListTitles',
  'waypointListTypes', 'nextWaypointsList', 's3BucketName', 'analytics', 'neLatitude', 'neLongitude',
  'swLatitude', 'swLongitude', 'tripLengthMeters', 'previewImage', 'previewImageDate', 'iconFile',
  'iconFileDate', 'photoBundle'];

async function isAdmin(user) {
  return !!(user && (await q(Parse.Role).equalTo('name', 'admin').equalTo('users', user).first(M)));
}

// GuideBackendRoutes.fetchTrailGuides / fetchGuidesForPurchases: published TrailObjects (one with
// selectedGuideId); isAllowed for free guides and for guides named in purchases or in a purchased
// bundle. Admin-only guides go to admins alone.
Parse.Cloud.define('getTrailGuides', async (req) => {
  const purchases = new Set(req.params.purchases || []);
  const query = q('TrailObject').limit(1000);
  if (req.params.selectedGuideId) query.equalTo('trailID', req.params.selectedGuideId);
  const admin = await isAdmin(req.user);
  const rows = (await query.find(M)).filter((g) => g.get('published') !== false && (admin || !g.get('adminOnly')));
  for (const g of rows) if (purchases.has(g.get('trailID'))) (g.get('bundledGuideIds') || []).forEach((id) => purchases.add(id));
  const guides = rows.map((g) => {
    const r = pick(g, GUIDE_FIELDS);
    Object.assign(r, { guideId: g.get('trailID'), createdAt: g.createdAt, updatedAt: g.updatedAt,
      isAllowed: !!g.get('isFree') || purchases.has(g.get('trailID')) });
    if (g.get('guideTrackFile')) r.guideTrackFile = { trackFile: g.get('guideTrackFile'), updatedAt: g.get('guideTrackFileDate') || g.updatedAt };
    return r;
  });
  const searchTags = (await q('SearchTagGroup').ascending('sortOrder').limit(1000).find(M))
    .map((t) => Object.assign(pick(t, ['name', 'sortOrder', 'singleSelection']), { tags: t.get('tags') || [] }));
  const now = new Date();
  const saleEvents = (await q('SaleEvent').lessThanOrEqualTo('startDate', now).greaterThan('endDate', now).find(M))
    .map((s) => Object.assign(pick(s, ['promoText', 'startDate', 'endDate', 'guides', 'specializedText', 'flyerImage']),
      { createdAt: s.createdAt, updatedAt: s.updatedAt }));
  return { guides, searchTags, saleEvents };
});

const WAYPOINT_FIELDS = ['waypointId', 'waypointName', 'descriptionText', 'location', 'elevation', 'trailDistance',
  'iconSet', 'townGuide', 'altCoordinates', 'knownElevation', 'alternateId'];

// WaypointBackendAdapter.getGuideWaypoints2: Waypoint rows of each guide changed since lastUpdate;
// deleted ones (isDeleted) as ids when there is a lastUpdate or forceReadDeleted.
Parse.Cloud.define('getGuideWaypointsV2', async (req) => Promise.all((req.params.guides || []).map(async (g) => {
  const query = q('Waypoint').equalTo('guideId', g.guideId).limit(10000);
  if (g.lastUpdate) query.greaterThan('updatedAt', date(g.lastUpdate));
  const rows = await query.find(M);
  const withDeleted = !!g.lastUpdate || !!g.forceReadDeleted;
  return { id: g.guideId,
    waypoints: rows.filter((w) => !w.get('isDeleted')).map((w) => Object.assign(pick(w, WAYPOINT_FIELDS),
      { createdAt: w.createdAt, updatedAt: w.updatedAt })),
    deleted: withDeleted ? rows.filter((w) => w.get('isDeleted')).map((w) => w.id) : [] };
})));

// ---- comments and votes -------------------------------------------------------------------------

function commentMap(c) {
  return Object.assign(pick(c, ['commentText', 'location', 'writerID', 'writerName', 'dateWritten', 'isDeleted']),
    { score: c.get('score') || 0, createdAt: c.createdAt, updatedAt: c.updatedAt });
}

async function commentsOf(waypointIds, lastUpdate) {
  const query = q('WaypointComment').containedIn('waypointID', waypointIds).limit(10000);
  const gone = q('DeletedComment').containedIn('waypointID', waypointIds).limit(10000);
  if (lastUpdate) { query.greaterThan('updatedAt', date(lastUpdate)); gone.greaterThan('createdAt', date(lastUpdate)); }
  return { comments: await query.find(M), deleted: (await gone.find(M)).map((d) => d.get('commentId')) };
}

// CommentBackend.getWaypointComments2: {comments, deleted}.
Parse.Cloud.define('getWaypointComments', async (req) => {
  const r = await commentsOf([req.params.waypointId], req.params.lastUpdate);
  return { comments: r.comments.map(commentMap), deleted: r.deleted };
});

// CommentBackend.getCommentsForRoutes: per route {id, waypoints: [{id: waypointId, comments}], deleted}.
Parse.Cloud.define('getRouteComments', async (req) => Promise.all((req.params.routes || []).map(async (route) => {
  const ids = (await q('Waypoint').equalTo('guideId', route.trailID).limit(10000).find(M)).map((w) => w.get('waypointId'));
  const r = await commentsOf(ids, route.lastUpdate);
  const byWaypoint = new Map();
  for (const c of r.comments) {
    if (!byWaypoint.has(c.get('waypointID'))) byWaypoint.set(c.get('waypointID'), []);
    byWaypoint.get(c.get('waypointID')).push(commentMap(c));
  }
  return { id: route.trailID, waypoints: [...byWaypoint].map(([id, comments]) => ({ id, comments })), deleted: r.deleted };
})));

Parse.Cloud.afterDelete('WaypointComment', async (req) => {
  await new Parse.Object('DeletedComment', { commentId: req.object.id, waypointID: req.object.get('waypointID') }).save(null, M);
});

async function rescore(targetClass, targetID) {
  const target = await one(q(targetClass).equalTo('objectId', targetID || ''), 'Vote target');
  const votes = await q('UserVote').equalTo('targetClass', targetClass).equalTo('targetID', targetID)
    .notEqualTo('isDeleted', true).limit(10000).find(M);
  await target.save({ score: votes.reduce((s, v) => s + (v.get('value') || 0), 0) }, M);
}

function voteQuery(req) {
  return q('UserVote').equalTo('user', req.user).equalTo('targetClass', req.params.targetClass)
    .equalTo('targetID', req.params.targetID);
}

// VoteBackendAdapter.addVote2: one vote per user and target; answers the stored UserVote.
Parse.Cloud.define('addUserVote', async (req) => {
  me(req);
  const p = req.params;
  if (p.targetClass !== 'WaypointComment') fail(E.INVALID_CLASS_NAME, 'Votes are for comments');
  await one(q(p.targetClass).equalTo('objectId', p.targetID || ''), 'Vote target');
  const vote = (await voteQuery(req).first(M)) || new Parse.Object('UserVote',
    { user: Parse.User.createWithoutData(req.user.id), targetClass: p.targetClass, targetID: p.targetID });
  vote.set({ value: Math.sign(Number(p.value) || 0), voteDate: new Date(), isDeleted: false });
  vote.setACL(new Parse.ACL(req.user));
  await vote.save(null, M);
  await rescore(p.targetClass, p.targetID);
  return vote;
});

Parse.Cloud.define('deleteUserVote', async (req) => {
  me(req);
  const vote = await one(voteQuery(req).notEqualTo('isDeleted', true), 'Vote');
  await vote.save({ isDeleted: true }, M);
  await rescore(req.params.targetClass, req.params.targetID);
  return true;
});

// VoteBackendAdapter.getUserVotes2: the signed-in user's votes changed since lastUpdate.
Parse.Cloud.define('getUserVotes', async (req) => {
  me(req);
  const query = q('UserVote').equalTo('user', req.user).limit(10000);
  if (req.params.lastUpdate) query.greaterThan('updatedAt', date(req.params.lastUpdate));
  return (await query.find(M)).map((v) => Object.assign(
    pick(v, ['targetClass', 'value', 'voteDate', 'user', 'targetID', 'isDeleted']), { updatedAt: v.updatedAt }));
});

// ---- recorded tracks, receipts, newsletter ----------------------------------------------------------

// RecordedTrackRoutes.fetchRecordedTracks: the signed-in user's RecordedTrack rows changed since lastUpdate.
Parse.Cloud.define('getRecordedTracks', async (req) => {
  const query = q('RecordedTrack').equalTo('userId', me(req)).limit(10000);
  if (req.params.lastUpdate) query.greaterThan('updatedAt', date(req.params.lastUpdate));
  return (await query.find(M)).map((t) => Object.assign(pick(t, ['name', 'userId', 'rgbColor', 'startDate', 'endDate',
    'centerLocation', 'byteSize', 'lengthMeters', 'duration', 'userDeleted', 'hideFromAdmin', 'maxLat', 'maxLon',
    'minLat', 'minLon', 'fileName', 'csvFile']), { updatedAt: t.updatedAt }));
});

// GuideBackendRoutes.submitReceipts: each receipt is kept once (by purchaseToken) as unverified;
// nothing is granted by it.
Parse.Cloud.define('processAndroidReceipts', async (req) => {
  const user = req.user ? req.user.id : undefined;
  const lists = [[req.params.validReceipts, false], [req.params.legacyReceipts, true]];
  for (const [list, legacy] of lists) {
    for (const r of list || []) {
      if (await q('Receipt').equalTo('purchaseToken', r.purchaseToken).first(M)) continue;
      await new Parse.Object('Receipt', { user, orderId: r.orderId, productId: r.productId,
        purchaseToken: r.purchaseToken, purchaseTime: r.purchaseTime, legacy, verified: false }).save(null, M);
    }
  }
  return true;
});

// MailchimpSubscription.isEmailSubscribed: the newsletter list is a stand-in, MailchimpMember
// {email, status}; an unknown address answers "Not Found" as the list service does.
Parse.Cloud.define('mailchimpGetUserInfo', async (req) => {
  const m = await q('MailchimpMember').matches('email', '^' + escapeRe(req.params.email || '') + '$', 'i').first(M);
  if (!m) fail(E.SCRIPT_FAILED, 'Not Found');
  return { email: m.get('email'), status: m.get('status') };
});

// ---- custom waypoints and routes ------------------------------------------------------------------

// WaypointSync.waitForElevation: a saved CustomWaypoint gets its elevation from the server; here it
// is the elevation of the nearest guide Waypoint (of the guides in its trailObjects) that has one.
Parse.Cloud.afterSave('CustomWaypoint', async (req) => {
  const w = req.object;
  if (w.has('elevation') || !w.get('location')) return;
  const near = await q('Waypoint').containedIn('guideId', w.get('trailObjects') || []).exists('elevation')
    .near('location', w.get('location')).first(M);
  if (near) await w.save({ elevation: near.get('elevation') }, M);
});

// RouteBackend reads the Route field length, which writes keep as routeLength (see index.js).
Parse.Cloud.afterFind('Route', (req) => req.objects.map((o) => {
  if (o.has('routeLength')) o.set('length', o.get('routeLength'));
  return o;
}));
