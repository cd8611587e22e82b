// Stand-in of the app's Parse backend: the real parse-server on 127.0.0.1 with the app's cloud
// functions (cloud/main.js). Run by parse-backend.sh with the state folder as cwd (files go to ./files).
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const express = require('express');

const port = Number(process.env.PARSE_PORT || 1337);
const host = '127.0.0.1';
const serverURL = `http://${host}:${port}/parse`;

// RouteBackend writes the Route field "length", a name parse-server refuses as a column (also for
// updates, before any trigger runs): writes to Route keep it as routeLength, and the afterFind
// trigger in cloud/main.js hands it back as length.
const readJson = express.json({ type: '*/*', limit: '20mb' });
const routePath = /^\/parse\/classes\/Route(\/|$)/;
function routeLength(req, res, next) {
  if (!routePath.test(req.path) && req.path !== '/parse/batch') return next();
  readJson(req, res, (err) => {
    if (err) return next(err);
    const bodies = req.path === '/parse/batch'
      ? ((req.body && req.body.requests) || []).filter((r) => routePath.test(r.path)).map((r) => r.body) : [req.body];
    for (const body of bodies) {
      if (body && 'length' in body) { body.routeLength = body.length; delete body.length; }
    }
    next();
  });
}

ParseServer.startApp({
  appId: process.env.PARSE_APP_ID || 'test-app',
  masterKey: process.env.PARSE_MASTER_KEY || 'test-master',
  databaseURI: process.env.PARSE_DATABASE_URI,
  // the default files adapter is GridFS, which needs MongoDB; with Postgres files are kept on disk
  filesAdapter: new FSFilesAdapter(),
  cloud: __dirname + '/cloud/main.js',
  host,
  port,
  mountPath: '/parse',
  serverURL,
  publicServerURL: serverURL, // without it, files in cloud function results get url "undefined/files/..."
  // password reset (ParseUser.requestPasswordReset) needs an app name and a mail adapter: this one
  // sends nothing and writes the mail's address and subject to the log
  appName: 'Telrerix',
  emailAdapter: { sendMail: async (mail) => console.log(`mail to ${mail.to}: ${mail.subject}`) },
  allowClientClassCreation: true, // the SDK saves into classes not yet in _SCHEMA
  // the app uploads avatar and cover before the account exists (UserBackendAdapter.createUser)
  fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  logsFolder: process.cwd() + '/logs',
  verbose: process.env.PARSE_VERBOSE === '1',
  middleware: routeLength,
}).then(() => console.log(`parse-server ${require('parse-server/package.json').version} ready at ${serverURL}`))
  .catch((e) => { console.error('parse-server failed to start:', e); process.exit(1); });
